package fl.i2;

import android.graphics.Color;
import android.os.Bundle;

import com.sylalor.hd.flashlight.Flashlight;
import com.sylalor.lib.ui.ColorPicker;

/**
 * Two roles under one name: made with a Flashlight, the brightness listener of the grey picker;
 * made with a code (6), the builder of an ad request, which collects its extras.
 */
public final class f implements ColorPicker.OnColorChangeListener
{
    public final Bundle extras = new Bundle();
    private Flashlight activity;

    public f(Flashlight activity) {
        this.activity = activity;
    }

    public f(int code) {
    }

    public void f(Bundle extras) {
        this.extras.putAll(extras);
    }

    /** The picked grey's level, 0 to 255, becomes the brightness. */
    @Override
    public void onColorChange(int color) {
        activity.setBrightness(Color.red(color));
    }
}
