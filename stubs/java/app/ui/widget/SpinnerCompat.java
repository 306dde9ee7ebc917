// Stand-in for AppCompat's popup internals (spinner offsets), which no registry serves; only the members this code calls.
package app.ui.widget;

public class SpinnerCompat {
    public static int getHorizontalOffset(SpinnerView spinner) {
        return 0;
    }

    public static int getVerticalOffset(SpinnerView spinner) {
        return 0;
    }
}
