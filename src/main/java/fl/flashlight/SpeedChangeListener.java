/*
 * Copies the speed bar's position straight into strobeSpeed, which FlashlightTask uses as its
 * index into the timing and step tables on the next frame.
 */
package fl.flashlight;

import android.widget.SeekBar;

import com.sylalor.hd.flashlight.Flashlight;

/** The speed bar, 0 to 14, sets the running effect's strobeSpeed. */
public final class SpeedChangeListener implements SeekBar.OnSeekBarChangeListener
{
    private final Flashlight activity;

    public SpeedChangeListener(Flashlight activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code are taken as well as changes by the user, so the bar's range must
        // stay within the tables' length.
        activity.strobeSpeed = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
