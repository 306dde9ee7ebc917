/*
 * Subclass of g_2 whose a() and b(Object) each run the inherited version while holding the lock
 * field's monitor, so calls to either from different threads never overlap.
 */
package app.util;

import q.g_2;

public final class SynchronizedStore extends g_2 {
    public final Object lock = new Object();

    public SynchronizedStore(int i) {
        super(i, 1);
    }

    @Override
    public final Object a() {
        Object result;
        synchronized (this.lock) {
            result = super.a();
        }
        return result;
    }

    @Override
    public final boolean b(Object obj) {
        boolean result;
        synchronized (this.lock) {
            result = super.b(obj);
        }
        return result;
    }
}
