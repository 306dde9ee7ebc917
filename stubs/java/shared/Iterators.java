// Stand-in for the listener hand-off helper of Firebase Installations as the tree names it, which no registry serves; only the members this code calls.
package shared;

public final class Iterators {
    public static void accept(Object item) {
    }
}
