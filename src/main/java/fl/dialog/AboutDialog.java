package fl.dialog;

import android.app.Dialog;
import android.content.Context;

/** The about dialog; Flashlight fills it from the snmlib_ resources. */
public final class AboutDialog extends Dialog
{
    public AboutDialog(Context context, int theme) {
        super(context, theme);
    }
}
