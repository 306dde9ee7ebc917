package app.util;

import java.util.Objects;

/**
 * Static helpers that delegate to java.util.Objects; the private constructor blocks instantiation.
 */
public final class ObjectHelper {
    private ObjectHelper() {}

    /**
     * Checks if two objects are both null or equal.
     * @param a The first object to compare.
     * @param b The second object to compare.
     * @return A boolean indicating if the objects are both null or equal to each other.
     */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Generates a hash code for multiple objects.
     * @param values Objects used to generate hash code.
     * @return Hash code for {@code values}.
     */
    public static int hash(Object... values) {
        // The varargs array is hashed as a whole, so hash(x) differs from x.hashCode().
        return Objects.hash(values);
    }
}
