/*
 * Holds an immutable copy of one API 34 back gesture event, read once through Api34Impl: touch x
 * and y, progress, and swipe edge, with toString printing all four.
 */
package androidx.activity;

import android.window.BackEvent;

public final class c_2 {
    public final float a;
    public final float b;
    public final float c;
    public final int d;

    static {
        new b_2(0);
    }

    /**
     * Needs a platform BackEvent, so an instance can only be built where that class exists.
     */
    public c_2(BackEvent backEvent) {
        Api34Impl backEventHelper = Api34Impl.a;
        float touchX = backEventHelper.d(backEvent);
        float touchY = backEventHelper.e(backEvent);
        float progress = backEventHelper.b(backEvent);
        int swipeEdge = backEventHelper.c(backEvent);
        this.a = touchX;
        this.b = touchY;
        this.c = progress;
        this.d = swipeEdge;
    }

    @Override
    public final String toString() {
        return "BackEventCompat{touchX=" + this.a + ", touchY=" + this.b + ", progress=" + this.c + ", swipeEdge=" + this.d + "}";
    }
}
