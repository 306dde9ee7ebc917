/*
 * Has only constructors; the public int one ignores its argument and delegates.
 */
package app.pager;

/** Companion of TwoPageFragment. */
public final class AnimationConstants {
    public AnimationConstants(int marker) {
        this();
    }

    private AnimationConstants() {}
}
