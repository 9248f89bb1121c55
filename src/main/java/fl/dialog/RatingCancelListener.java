/*
 * Cancelling the rating dialog acts exactly like its no button, by delegating to a
 * RatingClickListener built with code 1.
 */
package fl.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/** A cancelled rating prompt counts as no. */
public final class RatingCancelListener implements DialogInterface.OnCancelListener
{
    private final RatingClickListener no;

    public RatingCancelListener(SharedPreferences prefs, Activity activity) {
        // Code 1 selects the put-off branch.
        no = new RatingClickListener(prefs, 1, activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        no.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
