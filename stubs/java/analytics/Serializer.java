// Stand-in for Google Analytics for Firebase internals (the event serializer), which no registry serves; only the members this code calls.
package analytics;

import android.os.Bundle;

public class Serializer {
    public static Object toMap(Bundle bundle, boolean deep) {
        return null;
    }

    public static EventData toEvent(Object source) {
        return null;
    }
}
