// Stand-in for the implementation behind core's window insets controller as the tree names it, which no registry serves; only the members this code calls.
package compat;

public final class InsetsCompatImpl {
    public void showIme() {
    }
}
