// Stand-in for androidx.core's AccessibilityManagerCompat, which no registry serves; only the members this code calls.
package app.ui.accessibility;

public class AccessibilityCompat {
    public static void addListener(Object manager, Object listener) {
    }

    public static void removeListener(Object manager, Object listener) {
    }
}
