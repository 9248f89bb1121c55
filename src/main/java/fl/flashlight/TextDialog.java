package fl.flashlight;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.sylalor.hd.flashlight.Flashlight;

/** The text dialog of the text, blink and scroll effects; Flashlight.showTextDialog builds it. */
public final class TextDialog extends Dialog
{
    public Flashlight activity;
    public EditText editText;

    public TextDialog(Context context, int theme) {
        super(context, theme);
    }
}
