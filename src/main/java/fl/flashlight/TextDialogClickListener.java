/*
 * Handles the text dialog's buttons by code. Plus and minus resize the text and redraw it at once,
 * help fills the field with the help string, and OK stores the field's text in helpText and closes
 * the dialog.
 */
package fl.flashlight;

import android.view.View;

import com.sylalor.hd.flashlight.Flashlight;
import com.sylalor.hd.flashlight.R;

/** The text dialog's buttons: 0 plus, 1 minus, 2 help, 3 OK. */
public final class TextDialogClickListener implements View.OnClickListener
{
    private final TextDialog dialog;
    private final int code;

    public TextDialogClickListener(TextDialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    /** Plus (1) and minus (-1) of both text dialogs; minus stops before the smallest text vanishes. */
    static void changeTextSize(Flashlight activity, int step) {
        activity.textSizeLevel += step;
        // Any step that makes getTextSize(15) zero or less is undone, so textSizeLevel stays where
        // the size is still positive.
        if (activity.getTextSize(15) <= 0) {
            activity.textSizeLevel -= step;
        }
    }

    @Override
    public void onClick(View view) {
        Flashlight activity = dialog.activity;
        String text = dialog.editText.getText().toString();
        switch (code) {
            case 0:
            case 1:
                changeTextSize(activity, code == 0 ? 1 : -1);
                // Redraws with the field's current text before OK is pressed.
                activity.showText(text);
                break;
            case 2:
                dialog.editText.setText(R.string.help);
                break;
            case 3:
                activity.helpText = text;
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
