/* Stand-in for the app services' component container: b(type) gives the component of that type. */
package fl.p4;

import java.util.HashMap;
import java.util.Map;

public final class k
{
    private final Map<Class<?>, Object> components = new HashMap<>();

    k() {
        components.put(fl.h5.m.class, new fl.h5.m());
    }

    public <T> T b(Class<T> type) {
        return type.cast(components.get(type));
    }
}
