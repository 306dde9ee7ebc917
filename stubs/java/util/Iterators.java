// Stand-in for the tree's string and argument helpers (Kotlin-compiler intrinsics), which no registry serves; only the members this code calls.
package util;

public final class Iterators {
    private Iterators() {
    }

    /** The non-null check of an unboxed enum value (a type code of 0 means null). */
    public static void checkArgument(String name, int value) {
        if (value == 0) {
            throw new NullPointerException(name);
        }
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(String text, int number) {
        return text + number;
    }

    public static String joinWithSuffix(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }
}
