/* Stand-in for the ad SDK's ad size, in dp. */
package fl.m2;

public final class g
{
    /** The standard banner, 320 x 50. */
    public static final g i = new g(320, 50);

    /** No banner fits: nothing to show. */
    public static final g q = new g(0, 0);

    public final int a;
    public final int b;

    /** Adaptive: the banner fills the width it is given. */
    public boolean d_2;

    public g(int width, int height) {
        a = width;
        b = height;
    }
}
