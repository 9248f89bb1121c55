/*
 * After each edit, copies the text of one field of the four-text dialog into the activity's texts
 * array, so the slide effect always reads the latest words.
 */
package fl.flashlight;

import android.text.Editable;
import android.text.TextWatcher;

/** Field i (0 to 3) of the four-text dialog edits texts[i]. */
public final class MultiTextWatcher implements TextWatcher
{
    private final MultiTextDialog dialog;
    private final int index;

    public MultiTextWatcher(MultiTextDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An index outside texts throws ArrayIndexOutOfBoundsException on the first edit.
        dialog.activity.texts[index] = s.toString();
    }
}
