// Stand-in for the measurement preconditions, which no registry serves; only the members this code calls.
package validation;

public class Checks {
    public static void checkNotEmpty(String value) {
    }

    public static void checkNotNull(Object value) {
    }
}
