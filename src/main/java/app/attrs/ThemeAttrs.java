/*
 * Holds two constant lists of framework attribute ids: one with name, id and tag, and one with
 * only name and tag.
 */
package app.attrs;

public final class ThemeAttrs {
    public static final int[] STATE_ATTRS_FULL = {
            android.R.attr.name,
            android.R.attr.id,
            android.R.attr.tag
    };
    public static final int[] STATE_ATTRS_SHORT = {
            android.R.attr.name,
            android.R.attr.tag
    };

    private ThemeAttrs() {
    }
}
