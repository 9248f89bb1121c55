package fl.promo;

import android.content.Context;

import fl.stats.LaunchStats;

public final class NotePromo
{
    /** The note app is offered from the second launch on, never on the first. */
    public static boolean shouldShow(Context context) {
        return LaunchStats.launchCount > 1L;
    }
}
