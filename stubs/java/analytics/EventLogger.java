// Stand-in for Google Analytics for Firebase internals (the logger), which no registry serves; only the members this code calls.
package analytics;

public class EventLogger {
    public final Channel info = new Channel();
    public final Channel warning = new Channel();
    public final Channel alert = new Channel();
    public final Channel verbose = new Channel();
    public final Channel notice = new Channel();

    public static Object safeArg(String value) {
        return value;
    }

    public static class Channel {
        public void log(String message) {
        }

        public void logArg(String message, Object arg) {
        }

        public void logArgs(Object arg1, String message, Object arg2) {
        }
    }
}
