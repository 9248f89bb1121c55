/* Stand-in for a task's completion listener. */
package fl.n4;

public interface c
{
    void a(n task);
}
