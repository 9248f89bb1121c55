package fl.flashlight;

import com.sylalor.hd.flashlight.Flashlight;

import fl.y2.a;
import fl.y2.b;

/** Keeps the loaded interstitial, which the back key shows. */
public final class InterstitialLoadCallback extends b
{
    private final Flashlight activity;

    public InterstitialLoadCallback(Flashlight activity) {
        this.activity = activity;
    }

    @Override
    public void a(a ad) {
        activity.interstitialAd = ad;
    }
}
