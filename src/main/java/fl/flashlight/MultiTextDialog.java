package fl.flashlight;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.sylalor.hd.flashlight.Flashlight;

/** The four-text dialog of the slide effect; Flashlight builds it. */
public final class MultiTextDialog extends Dialog
{
    public Flashlight activity;
    public EditText text1;
    public EditText text2;
    public EditText text3;
    public EditText text4;

    public MultiTextDialog(Context context, int theme) {
        super(context, theme);
    }
}
