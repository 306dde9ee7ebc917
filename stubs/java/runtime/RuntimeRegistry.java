// Stand-in for datatransport's TransportRuntime, which no registry serves; only the members this code calls.
package runtime;

public final class RuntimeRegistry {
    private static final RuntimeRegistry INSTANCE = new RuntimeRegistry();
    public final Uploader uploader = new Uploader();

    public static RuntimeRegistry instance() {
        return INSTANCE;
    }

    public static final class Uploader {
        public void schedule(Object context, int attempt) {
        }
    }
}
