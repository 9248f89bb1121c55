/* Stand-in for the remote config library's defaults table; the app reads it and leaves it unused. */
package fl.i5;

public final class i
{
    public static final int[] j = new int[0];
}
