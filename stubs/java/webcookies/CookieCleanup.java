// Stand-in for the FinestWebView library's broadcast manager, which no registry serves: it keeps
// the listeners registered for one web view screen under that screen's key.
package webcookies;

import android.content.Context;

import java.util.List;

public final class CookieCleanup {
    public final Context context;
    public final int key;
    public final List listeners;

    public CookieCleanup(Context context, int key, List listeners) {
        this.context = context;
        this.key = key;
        this.listeners = listeners;
    }
}
