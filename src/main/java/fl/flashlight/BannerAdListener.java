package fl.flashlight;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.sylalor.hd.flashlight.Flashlight;

/** The bottom banner's listener: a loaded banner hides its progress. */
public final class BannerAdListener extends AdListener
{
    private final Flashlight activity;

    public BannerAdListener(Flashlight activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adProgress.setVisibility(View.GONE);
    }
}
