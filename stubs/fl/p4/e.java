/*
 * Stand-in for the app services' start-up object (a server that can't be had). One per
 * application context; a() builds its component container d_2.
 */
package fl.p4;

import android.content.Context;

public final class e
{
    private static e app;

    public final Context context;
    public k d_2;

    private e(Context context) {
        this.context = context;
    }

    public static e e(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (app == null || app.context != applicationContext) {
            app = new e(applicationContext);
        }
        return app;
    }

    public static e b() {
        if (app == null) {
            throw new IllegalStateException("not started: call e(Context) first");
        }
        return app;
    }

    public void a() {
        if (d_2 == null) {
            d_2 = new k();
        }
    }
}
