/*
 * A Clock backed by System.currentTimeMillis, shared through a single instance behind a private
 * constructor.
 */
package app.util2;

public final class SystemClock implements Clock {
    public static final SystemClock instance = new SystemClock();

    private SystemClock() {
    }

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
