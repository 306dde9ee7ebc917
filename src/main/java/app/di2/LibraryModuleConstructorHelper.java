/*
 * Holds only constructors; the int one ignores its argument and calls the private one.
 */
package app.di2;

public final class LibraryModuleConstructorHelper {
    public LibraryModuleConstructorHelper(int i) {
        this();
    }

    private LibraryModuleConstructorHelper() {}
}
