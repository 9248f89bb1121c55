/* Stand-in for a background task: b holds its listeners, o() hands a completed task to them. */
package fl.n4;

public final class n
{
    public final m b = new m();
    private boolean complete;

    /** Completes the task. */
    public void c() {
        complete = true;
        o();
    }

    public void o() {
        if (complete) {
            b.a(this);
        }
    }
}
