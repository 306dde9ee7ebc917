/*
 * Has only constructors; the public one ignores its int and delegates.
 */
package app.bookshelf;

public final class ShelfHelpers {
    public ShelfHelpers(int marker) {
        this();
    }

    private ShelfHelpers() {
    }
}
