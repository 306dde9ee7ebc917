// Stand-in for the side sheet's view drag helper (customview ViewDragHelper as the tree names it), which no registry serves; only the members this code calls.
package drag;

public final class DragHelper {
    public boolean continueSettling() {
        return false;
    }
}
