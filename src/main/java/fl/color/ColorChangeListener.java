package fl.color;

import com.sylalor.hd.flashlight.Flashlight;
import com.sylalor.lib.ui.ColorPicker;

/** The colour picker's listener: the picked colour becomes the light's colour. Code 12. */
public final class ColorChangeListener implements ColorPicker.OnColorChangeListener
{
    private final Flashlight activity;

    public ColorChangeListener(Flashlight activity, int code) {
        this.activity = activity;
    }

    @Override
    public void onColorChange(int color) {
        activity.lightColor = color;
        activity.applyColorFilter(color);
    }
}
