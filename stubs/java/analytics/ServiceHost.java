// Stand-in for Google Analytics for Firebase internals (the service host), which no registry serves; only the members this code calls.
package analytics;

import android.os.Bundle;

public class ServiceHost {
    public EventLogger logger;
    public Sanitizer sanitizer;
    public NameTable names;

    public static void requireInitialized(Object component) {
    }

    public static void requirePresent(Object component) {
    }

    public void connect() {
    }

    public static class Sanitizer {
        public Object sanitizeValue(String name, Object value) {
            return value;
        }

        public void putValue(Bundle bundle, String name, Object value) {
        }
    }

    public static class NameTable {
        public String formatParam(String name) {
            return name;
        }

        public String formatAppId(String appId) {
            return appId;
        }
    }
}
