/*
 * Holds only constructors; the int one ignores its argument and delegates to the private one.
 */
package app.di2;

public final class ModuleConstructorHelper {
    public ModuleConstructorHelper(int i) {
        this();
    }

    private ModuleConstructorHelper() {}
}
