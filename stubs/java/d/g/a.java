// Stand-in for the FinestWebView library's context holder, which no registry serves.
package d.g;

import android.content.Context;

public final class a {
    public static Context context;

    private a() {}

    /** The application context the library was set up with. */
    public static Context a() {
        return context;
    }
}
