package fl.stats;

import android.content.Context;

/**
 * Filled once per process by Flashlight.onCreate: the application context and the number of this
 * launch.
 */
public final class LaunchStats
{
    public static Context context;
    public static long launchCount;
}
