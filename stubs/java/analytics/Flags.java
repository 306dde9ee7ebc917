// Stand-in for Google Analytics for Firebase internals (consent flags), which no registry serves; only the members this code calls.
package analytics;

public class Flags {
    public static final Object ANALYTICS_STORAGE = new Object();
}
