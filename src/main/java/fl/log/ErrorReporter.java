package fl.log;

import android.content.Context;
import android.util.Log;

import fl.n4.c;
import fl.n4.n;

/**
 * Logs the errors that the app reports, and the end of the remote config fetch, whose listener it
 * is. The last one made is instance.
 */
public final class ErrorReporter implements c
{
    private static final String TAG = "ErrorReporter";

    public static ErrorReporter instance;

    private final Context context;

    public ErrorReporter(Context context) {
        this.context = context;
        instance = this;
    }

    public void report(String message, Throwable error) {
        Log.e(TAG, message + " in " + context.getPackageName(), error);
    }

    @Override
    public void a(n task) {
        Log.i(TAG, "remote config fetch ended");
    }
}
