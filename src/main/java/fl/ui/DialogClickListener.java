/*
 * Handles clicks on a view inside a dialog; with any code other than 1 a click has no effect.
 */
package fl.ui;

import android.app.Dialog;
import android.view.View;

/** Code 1: a click closes the dialog. */
public final class DialogClickListener implements View.OnClickListener
{
    private final Dialog dialog;
    private final int code;

    public DialogClickListener(Dialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        if (code == 1) {
            dialog.dismiss();
        }
    }
}
