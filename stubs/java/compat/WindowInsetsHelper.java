// Stand-in for core's view-to-insets-controller lookup as the tree names it, which no registry serves; only the members this code calls.
package compat;

import android.view.View;

public final class WindowInsetsHelper {
    public static InsetsCompat getController(View view) {
        return null;
    }
}
