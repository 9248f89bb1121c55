/* Stand-in for a task's listener queue: f adds a listener, a(task) tells each one once. */
package fl.n4;

import java.util.ArrayList;
import java.util.List;

public final class m
{
    private final List<l> listeners = new ArrayList<>();

    public void f(l listener) {
        listeners.add(listener);
    }

    void a(n task) {
        for (l listener : listeners) {
            listener.a(task);
        }
        listeners.clear();
    }
}
