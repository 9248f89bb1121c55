/*
 * Builds a title-less dialog whose only content is a ColorPicker, sized in dp and given the
 * starting colour as its background.
 */
package fl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.sylalor.lib.ui.ColorPicker;

/** A dialog that holds only colorPicker, which starts on the given colour. */
public final class ColorPickerDialog extends Dialog
{
    public final ColorPicker colorPicker;

    public ColorPickerDialog(Context context, int color) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorPicker = new ColorPicker(context);
        colorPicker.setBackgroundColor(color);
        float density = context.getResources().getDisplayMetrics().density;
        // 280 by 120 dp in pixels: at density 2.0 that is 560 by 240 px, with the int cast
        // truncating any fraction.
        setContentView(colorPicker, new ViewGroup.LayoutParams((int) (280 * density), (int) (120 * density)));
    }
}
