// Stand-in for AppCompat's popup internals (CascadingMenuPopup), which no registry serves; only the members this code calls.
package app.ui.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class MenuPopup {
    public final List<MenuItem> items = new ArrayList<>();
    public View anchorView;
    public ViewTreeObserver observer;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }
}
