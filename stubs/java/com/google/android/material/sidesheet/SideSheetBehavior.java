// Stand-in for Material's SideSheetBehavior (newer than Material 1.4.0 on the class path), which no registry serves here; only the members this code calls.
package com.google.android.material.sidesheet;

import drag.DragHelper;

public class SideSheetBehavior {
    public DragHelper i;
    public int h;

    public void s(int state) {
    }
}
