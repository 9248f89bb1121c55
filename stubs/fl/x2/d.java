/* Stand-in for the ad SDK's client holder, whose client the banner code reads and leaves unused. */
package fl.x2;

import fl.c4.jn0;

public final class d
{
    public static final jn0 b = new jn0();
}
