package fl.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * The rating prompt's buttons. Yes (0) records the answer as RATING_TIME 1, which Flashlight
 * reads as answered, and opens the market page; no (1) puts the prompt off for a week. Either way
 * the activity then finishes, as the back key that raised the prompt asked.
 */
public final class RatingClickListener implements DialogInterface.OnClickListener
{
    private static final long PUT_OFF = DateUtils.WEEK_IN_MILLIS;

    private final SharedPreferences prefs;
    private final int code;
    private final Activity activity;

    public RatingClickListener(SharedPreferences prefs, int code, Activity activity) {
        this.prefs = prefs;
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (code == 0) {
            prefs.edit().putLong("RATING_TIME", 1L).commit();
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } else {
            prefs.edit().putLong("RATING_TIME", System.currentTimeMillis() + PUT_OFF).commit();
        }
        activity.finish();
    }
}
