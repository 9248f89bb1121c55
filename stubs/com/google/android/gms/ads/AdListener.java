/* Stand-in for the ad SDK's banner listener: BaseAdView calls onAdLoaded when its "load" ends. */
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded() {
    }
}
