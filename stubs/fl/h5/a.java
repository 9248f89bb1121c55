/* Stand-in for the remote config client's settings task: code 0 applies the settings. */
package fl.h5;

import fl.c4.m0;

public final class a implements Runnable
{
    private final d config;
    private final int code;
    private final m0 settings;

    public a(d config, int code, m0 settings) {
        this.config = config;
        this.code = code;
        this.settings = settings;
    }

    @Override
    public void run() {
        if (code == 0) {
            config.minimumFetchIntervalSeconds = settings.a;
        }
    }
}
