// Stand-in for AppCompat's popup internals (StandardMenuPopup), which no registry serves; only the members this code calls.
package app.ui.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import app.ui.widget.ListPopup;

public class SubMenuPopup {
    public ListPopup listPopup;
    public View anchorView;
    public ViewTreeObserver observer;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }
}
