/* Stand-in for the remote config component: c() gives its one client. */
package fl.h5;

public final class m
{
    private d config;

    public d c() {
        if (config == null) {
            config = new d();
        }
        return config;
    }
}
