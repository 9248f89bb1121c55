/*
 * Stand-in for library helpers: d runs a task on an executor; G and F find the snmlib_ string and
 * view id of a name.
 */
package fl.l6;

import android.content.Context;

import java.util.concurrent.Executor;

public final class b
{
    public static void d(Executor executor, Runnable task) {
        executor.execute(task);
    }

    public static String G(Context context, String name) {
        return context.getString(context.getResources().getIdentifier("snmlib_" + name, "string", context.getPackageName()));
    }

    public static int F(Context context, String name) {
        return context.getResources().getIdentifier("snmlib_" + name, "id", context.getPackageName());
    }
}
