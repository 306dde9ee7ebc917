// Stand-in for a checkable toggle as the tree names it, which no registry serves; only the members this code calls.
package fields;

public final class ToggleController {
    public void toggle() {
    }
}
