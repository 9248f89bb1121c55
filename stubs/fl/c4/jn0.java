/* Stand-in for the ad SDK's client type; the app only reads fl.x2.d.b and calls nothing on it. */
package fl.c4;

public final class jn0
{
}
