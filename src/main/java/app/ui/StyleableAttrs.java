/*
 * Holds fixed integer tables as static arrays grouped by name, and a private constructor keeps the
 * class from being instantiated. Several tables share values with each other.
 */
package app.ui;

public final class StyleableAttrs {

    /**
     * Each table lists its values in ascending order.
     */
    public static final int[] preferenceAttrs = {
        16843247, 16843248, 16843249, 2130903409, 2130904089, 2130904090
    };

    public static final int[] switchPreferenceAttrs = {
        16843250, 16843251, 16843252, 16843253, 16843254, 16843255,
        2130903402, 2130903403, 2130903404, 2130903408, 2130903887, 2130903939
    };

    public static final int[] seekBarAttrs = {
        2130904263
    };

    /**
     * Ends with the single value of seekBarAttrs; dialogPreferenceCompatAttrs repeats this table
     * without that last entry.
     */
    public static final int[] dialogPreferenceAttrs = {
        16842930, 16843256, 2130903464, 2130903465, 2130904263
    };

    public static final int[] dialogPreferenceCompatAttrs = {
        16842930, 16843256, 2130903464, 2130903465
    };

    public static final int[] themeAttrs = {
        16842754, 16842765, 16842766, 16842994, 16843233, 16843238,
        16843240, 16843241, 16843242, 16843243, 16843244, 16843245,
        16843246, 16843491, 16844124, 16844129, 2130903086, 2130903088,
        2130903396, 2130903399, 2130903450, 2130903452, 2130903561, 2130903606,
        2130903611, 2130903631, 2130903662, 2130903673, 2130903900, 2130903928,
        2130903990, 2130904007, 2130904027, 2130904088, 2130904210, 2130904276
    };

    public static final int[] ebookViewAttrs = {
        16843239, 2130903625, 2130903901
    };

    public static final int[] pagerAttrs = {
        16843039, 16843040, 2130903820, 2130903825
    };

    public static final int[] listAttrs = {
        16842994, 16843062, 2130903081, 2130903830, 2130903987, 2130904015, 2130904259
    };

    /**
     * Holds the same ten values in the same order as dialogAttrs, and contains all six values of
     * preferenceAttrs in their order.
     */
    public static final int[] fragmentAttrs = {
        16843247, 16843248, 16843249, 16843627, 16843628,
        2130903409, 2130904089, 2130904090, 2130904098, 2130904099
    };

    public static final int[] dialogAttrs = {
        16843247, 16843248, 16843249, 16843627, 16843628,
        2130903409, 2130904089, 2130904090, 2130904098, 2130904099
    };

    private StyleableAttrs () {
    }
}
