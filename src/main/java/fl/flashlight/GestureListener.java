package fl.flashlight;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sylalor.hd.flashlight.Flashlight;

/** A tap on the screen brings back the option button and shows the option panel. */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener
{
    private final Flashlight activity;

    public GestureListener(Flashlight activity) {
        this.activity = activity;
    }

    /** The panel stays up in the LED screen and torch modes and hides after 5 s in effects. */
    static int panelDelay(Flashlight a) {
        return a.effectType == Flashlight.MODE_LED_SCREEN || a.effectType == Flashlight.MODE_FLASH
                ? -1000 : 5;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        Flashlight a = activity;
        a.optionButton.setVisibility(View.VISIBLE);
        int delay = panelDelay(a);
        a.showOptions(delay == -1000 ? 3 : 2, delay);
        return true;
    }
}
