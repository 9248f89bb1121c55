/* Stand-in for the ad SDK's interstitial load callback: a(ad) hands on the loaded ad. */
package fl.y2;

public abstract class b
{
    public abstract void a(a ad);
}
