// Stand-in for Material's dropdown menu end icon delegate as the tree names it, which no registry serves; only the members this code calls.
package endicon;

import android.widget.AutoCompleteTextView;

public final class DropdownDelegate {
    public AutoCompleteTextView editText;
    public boolean dropdownShown;

    public void setEndIconChecked(boolean checked) {
    }
}
