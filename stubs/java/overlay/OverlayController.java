// Stand-in for an overlay layout helper, which no registry serves; only the members this code calls.
package overlay;

import android.view.View;
import android.widget.FrameLayout;

public class OverlayController {
    public void layoutOverlay(View view, FrameLayout frame) {
    }
}
