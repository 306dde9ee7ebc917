// Stand-in for Google Analytics for Firebase internals (the event handler), which no registry serves; only the members this code calls.
package analytics;

public class EventHandler {
    public MeasurementCore app;

    public void handleEvent(EventData event, AppMetadata metadata) {
    }
}
