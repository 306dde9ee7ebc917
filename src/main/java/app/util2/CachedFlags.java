package app.util2;

/**
 * Each field starts as null, which is distinct from false.
 */
public final class CachedFlags {
    public static Boolean flag1;
    public static Boolean flag2;
    public static Boolean flag3;
    public static Boolean flag4;
    public static Boolean flag5;

    private CachedFlags() {
    }
}
