/*
 * Opens marketUrl in a viewing activity when clicked, falls back to companyUrl when no activity
 * accepts the first link, and then dismisses the dialog.
 */
package fl.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The about dialog's button: the app's market page, or the company page where no market app is. */
public final class AboutButtonListener implements View.OnClickListener
{
    private final Dialog dialog;
    private final String marketUrl;
    private final String companyUrl;

    public AboutButtonListener(Dialog dialog, String marketUrl, String companyUrl) {
        this.dialog = dialog;
        this.marketUrl = marketUrl;
        this.companyUrl = companyUrl;
    }

    @Override
    public void onClick(View view) {
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(companyUrl)));
        }
        // Dismissal follows either start, so the dialog closes whichever page opened.
        dialog.dismiss();
    }
}
