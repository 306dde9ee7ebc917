// Stand-in for AppCompat's popup internals (DropDownListView), which no registry serves; only the members this code calls.
package app.ui.widget;

import android.content.Context;
import android.widget.ListView;

public class PopupListView extends ListView {
    public PopupListView(Context context) {
        super(context);
    }
}
