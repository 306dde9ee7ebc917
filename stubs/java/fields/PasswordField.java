// Stand-in for a text field's password-toggle end icon as the tree names it, which no registry serves; only the members this code calls.
package fields;

import android.widget.EditText;

public final class PasswordField {
    public EditText textView;

    public void refresh() {
    }
}
