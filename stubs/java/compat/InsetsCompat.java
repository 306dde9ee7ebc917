// Stand-in for core's window insets controller as the tree names it, which no registry serves; only the members this code calls.
package compat;

import android.view.View;
import android.view.Window;

public final class InsetsCompat {
    public final InsetsCompatImpl impl = new InsetsCompatImpl();

    public InsetsCompat(Window window, View view) {
    }
}
