// Stand-in for a Material date picker helper as the tree names it (not a class of Material 1.4.0), which no registry serves; only the members this code calls.
package com.google.android.material.datepicker;

public final class DatePickerHelper {
    public static int SELECTOR_ID;

    public void show() {
    }
}
