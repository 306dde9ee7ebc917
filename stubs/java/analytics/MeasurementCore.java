// Stand-in for Google Analytics for Firebase internals (the measurement core), which no registry serves; only the members this code calls.
package analytics;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class MeasurementCore {
    public Store store;
    public ConfigStore configStore;
    public Serializer serializer;

    /**
     * Does nothing with a null argument in this stub, whereas the real not-null check throws on
     * null.
     */
    public static void requireNotNull(Object value) {
    }

    public void checkReady() {
    }

    public void clearConditionalProperty(ConditionalProperty property, AppMetadata metadata) {
    }

    public void setConditionalProperty(ConditionalProperty property, AppMetadata metadata) {
    }

    public void logEvent(EventData event, String origin) {
    }

    public EventLogger logger() {
        return new EventLogger();
    }

    public void clearUserAttribute(String name, AppMetadata metadata) {
    }

    public void setUserAttribute(UserAttribute attribute, AppMetadata metadata) {
    }

    public static class Store {
        public Object host;

        public void checkOnWorkerThread() {
        }

        public void checkInitialized() {
        }

        public Sink serializer() {
            return new Sink();
        }

        public EventLogger logger() {
            return new EventLogger();
        }

        public ServiceHost.NameTable names() {
            return new ServiceHost.NameTable();
        }

        /**
         * Always null in this stub, whereas the real store hands back its open SQLite database.
         */
        public SQLiteDatabase database() {
            return null;
        }
    }

    public static class Sink {
        public void setParamValue(Object builder, Object value) {
        }
    }

    public static class ConfigStore {
        public final Map<String, Object> configs = new HashMap<>();
        public final Map<String, Object> rules = new HashMap<>();
    }
}
