// Stand-in for a view with an accessibility listener, which no registry serves; only the members this code calls.
package app.ui.views;

import android.content.Context;
import android.view.View;

public class AccessibilityView extends View {
    public Object listener;
    public Object manager;

    public AccessibilityView(Context context) {
        super(context);
    }
}
