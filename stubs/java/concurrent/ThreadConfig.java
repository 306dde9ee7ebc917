// Stand-in for a thread configuration, which no registry serves; only the members this code calls.
package concurrent;

import android.os.StrictMode;

public final class ThreadConfig {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
