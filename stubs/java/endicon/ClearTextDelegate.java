// Stand-in for Material's clear-text end icon delegate as the tree names it, which no registry serves; only the members this code calls.
package endicon;

public final class ClearTextDelegate {
    public void animateIcon(boolean show) {
    }
}
