// Stand-in for AppCompat's popup internals (ViewTreeObserver helper), which no registry serves; only the members this code calls.
package app.ui.widget;

import android.view.ViewTreeObserver;

public class ObserverCompat {
    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
