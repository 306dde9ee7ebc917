// Stand-in for AppCompat's popup internals (CascadingMenuInfo), which no registry serves; only the members this code calls.
package app.ui.listeners;

import app.ui.widget.ListPopup;

public class MenuItem {
    public ListPopup popup;
}
