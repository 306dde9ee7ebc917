// Stand-in for a text field's clear-text end icon as the tree names it, which no registry serves; only the members this code calls.
package fields;

import android.widget.EditText;

public final class ClearableField {
    public EditText input;

    public void refresh() {
    }
}
