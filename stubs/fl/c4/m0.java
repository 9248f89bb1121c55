/* Stand-in for the remote config settings: a is the minimum fetch interval in seconds. */
package fl.c4;

public final class m0
{
    public long a;
}
