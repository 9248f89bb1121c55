/* Stand-in for the remote config component: c() gives its one client. */
package fl.h5;

import android.content.Context;

public final class m
{
    private final Context context;
    private d config;

    public m(Context context) {
        this.context = context;
    }

    public d c() {
        if (config == null) {
            config = new d(context);
        }
        return config;
    }
}
