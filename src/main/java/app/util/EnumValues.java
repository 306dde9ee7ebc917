package app.util;

/**
 * Stand-in for the values() of the 5-constant enum that ResultSwitchMap (a Kotlin switch-map
 * helper nothing calls) was generated for: only the array length is used.
 */
public final class EnumValues {
    private EnumValues() {
    }

    public static Object[] values(int count) {
        return new Object[count];
    }
}
