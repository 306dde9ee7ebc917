// Stand-in for CoordinatorLayout's HeaderBehavior fling helper, which no registry serves; only the members this code calls.
package behavior;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ScrollHelper {
    public OverScroller scroller;

    public void applyScrollOffset(CoordinatorLayout parent, View view, int offset) {
    }

    public void finishScroll(View view, CoordinatorLayout parent) {
    }
}
