/* Stand-in for the main-thread executor: it posts each command to the main looper. */
package fl.k2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class b implements Executor
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
