// Stand-in for Google Analytics for Firebase internals (an event), which no registry serves; only the members this code calls.
package analytics;

public class EventData {
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestampMillis;

    public EventData(String name, EventParams params, String origin, long timestampMillis) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestampMillis = timestampMillis;
    }
}
