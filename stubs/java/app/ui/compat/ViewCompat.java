// Stand-in for androidx.core's ViewCompat helper, which no registry serves; only the members this code calls.
package app.ui.compat;

import android.view.View;

public class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
