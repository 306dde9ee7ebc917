// Stand-in for AppCompat's popup internals (ListPopupWindow), which no registry serves; only the members this code calls.
package app.ui.widget;

import android.graphics.Rect;
import android.view.View;

public class ListPopup {
    public boolean modal;
    public View anchorView;
    public final Rect anchorRect = new Rect();

    public boolean isShowing() {
        return false;
    }

    public void show() {
    }

    public void dismiss() {
    }

    public void updateAnchorRect() {
    }
}
