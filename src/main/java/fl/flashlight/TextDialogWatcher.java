/*
 * Pushes each edit of the dialog's text field straight to the activity's showText, so the text on
 * screen follows the field as it is typed.
 */
package fl.flashlight;

import android.text.Editable;
import android.text.TextWatcher;

/** Code 0: the typed text shows at once. */
public final class TextDialogWatcher implements TextWatcher
{
    private final TextDialog dialog;

    public TextDialogWatcher(TextDialog dialog, int code) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, deletions included, so emptying the field shows an empty
        // string.
        dialog.activity.showText(s.toString());
    }
}
