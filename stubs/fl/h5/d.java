/*
 * Stand-in for the remote config client (its server can't be had). published holds what the
 * server would serve: a run or a test fills it. a() fetches it on executor b, no more often than
 * the minimum fetch interval, and activates it.
 */
package fl.h5;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import fl.n4.n;

public final class d
{
    public static final Map<String, String> published = new HashMap<>();

    public final Executor b = fl.n4.i.a;
    long minimumFetchIntervalSeconds = 43200L;
    private final Map<String, String> active = new HashMap<>();
    private long lastFetch;

    public n a() {
        n task = new n();
        b.execute(() -> {
            long now = System.currentTimeMillis();
            if (lastFetch == 0L || now - lastFetch >= minimumFetchIntervalSeconds * 1000L) {
                lastFetch = now;
                active.clear();
                active.putAll(published);
            }
            task.c();
        });
        return task;
    }

    /** The activated value, or null where the server gave none. */
    public String c(String key) {
        return active.get(key);
    }
}
