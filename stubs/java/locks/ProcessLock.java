// Stand-in for Firebase's cross-process file lock, which no registry serves; only the members this code calls.
package locks;

import android.content.Context;

public final class ProcessLock {
    public static ProcessLock acquire(Context context) {
        return null;
    }

    public void release() {
    }
}
