// Stand-in for AppCompat's popup internals (AppCompatSpinner), which no registry serves; only the members this code calls.
package app.ui.widget;

import android.content.Context;
import android.view.View;

public class SpinnerView extends View {
    public DropdownPositioner dropdownPositioner;

    public SpinnerView(Context context) {
        super(context);
    }

    public ListPopup getInternalPopup() {
        return null;
    }

    public static class DropdownPositioner {
        public void updatePosition(int horizontalOffset, int verticalOffset) {
        }
    }
}
