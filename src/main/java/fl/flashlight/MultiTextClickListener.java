package fl.flashlight;

import android.view.View;

/** The four-text dialog's buttons: 0 plus, 1 minus, 2 OK. The next slide shows the new size. */
public final class MultiTextClickListener implements View.OnClickListener
{
    private final MultiTextDialog dialog;
    private final int code;

    public MultiTextClickListener(MultiTextDialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        if (code == 2) {
            dialog.dismiss();
        } else {
            TextDialogClickListener.changeTextSize(dialog.activity, code == 0 ? 1 : -1);
        }
    }
}
