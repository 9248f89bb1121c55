package fl.flashlight;

import android.view.View;
import android.view.animation.Animation;

import com.sylalor.hd.flashlight.Flashlight;

/** The option button stays hidden once it has faded out; a tap on the screen brings it back. */
public final class OptionFadeListener implements Animation.AnimationListener
{
    private final Flashlight activity;

    public OptionFadeListener(Flashlight activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.optionButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
