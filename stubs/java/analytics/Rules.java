// Stand-in for Google Analytics for Firebase internals (event name tables), which no registry serves; only the members this code calls.
package analytics;

public class Rules {
    public static String[] sourceNames = new String[0];
    public static String[] targetNames = new String[0];
}
