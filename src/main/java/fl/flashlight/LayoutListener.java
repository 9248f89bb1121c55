/*
 * On each global layout pass, sets the height of bottom_ad_place to the banner's current height,
 * or to 0 when the banner is not visible, so the placeholder reserves exactly the banner's room.
 */
package fl.flashlight;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sylalor.hd.flashlight.Flashlight;
import com.sylalor.hd.flashlight.R;

/** Code 0: bottom_ad_place keeps the banner's height, so the banner covers nothing. */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final Flashlight activity;

    public LayoutListener(Flashlight activity, int code) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View banner = activity.bottomAdLayout;
        int height = banner.getVisibility() == View.VISIBLE ? banner.getHeight() : 0;
        View place = activity.findViewById(R.id.bottom_ad_place);
        ViewGroup.LayoutParams layoutParams = place.getLayoutParams();
        // setLayoutParams requests a new layout, so the params are set only when the height
        // changed; otherwise the listener would keep triggering itself.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            place.setLayoutParams(layoutParams);
        }
    }
}
