/*
 * Has only constructors; the public int one discards its argument and delegates.
 */
package app.pager;

/** Companion of SinglePageFragment. */
public final class ViewerConstants {
    public ViewerConstants(int marker) {
        this();
    }

    private ViewerConstants() {}
}
