/*
 * Has only constructors; the public one drops its int and delegates.
 */
package app.pager;

public final class PagerCompanion {
    public PagerCompanion(int marker) {
        this();
    }

    private PagerCompanion() {}
}
