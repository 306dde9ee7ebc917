package timing;

import java.util.HashMap;
import java.util.Map;

import crash.CrashReporter;

/** The app-wide component registry: one instance per component class. */
public final class AppOptions {
    private static final AppOptions INSTANCE = new AppOptions();

    private final Map<Class<?>, Object> components = new HashMap<>();
    public android.content.Context context;

    private AppOptions() {
        components.put(CrashReporter.class, new CrashReporter());
    }

    public static AppOptions getInstance() {
        return INSTANCE;
    }

    /** The registered component of that class, or null when there is none. */
    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }

    public void checkActive() {
    }

    public void checkNotDeleted() {
    }
}
