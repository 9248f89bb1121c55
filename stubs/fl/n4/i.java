/* Stand-in for the task library's executors: a runs on the main thread. */
package fl.n4;

import fl.k2.b;

public final class i
{
    public static final b a = new b();
}
