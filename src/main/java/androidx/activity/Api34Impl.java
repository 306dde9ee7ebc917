/*
 * Wraps the API 34 BackEvent constructor and its four getters behind the shared instance a; c_2
 * reads touch position, progress and swipe edge through it.
 */
package androidx.activity;

import android.window.BackEvent;

public final class Api34Impl {
    public static final Api34Impl a = new Api34Impl();

    private Api34Impl() {
    }

    /**
     * Arguments follow the BackEvent constructor order, the same values that getters d, e, b and c
     * return.
     */
    public final BackEvent a(float touchX, float touchY, float progress, int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    public final float b(BackEvent backEvent) {
        return backEvent.getProgress();
    }

    public final int c(BackEvent backEvent) {
        return backEvent.getSwipeEdge();
    }

    public final float d(BackEvent backEvent) {
        return backEvent.getTouchX();
    }

    public final float e(BackEvent backEvent) {
        return backEvent.getTouchY();
    }
}
