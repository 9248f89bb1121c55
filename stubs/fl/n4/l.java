/* Stand-in for a task's completion listener entry: it tells its listener on its executor. */
package fl.n4;

import java.util.concurrent.Executor;

public final class l
{
    private final Executor executor;
    private final c listener;

    public l(Executor executor, c listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void a(n task) {
        executor.execute(() -> listener.a(task));
    }
}
