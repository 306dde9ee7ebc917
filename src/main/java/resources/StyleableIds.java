/*
 * Holds one fixed array of eighteen styleable attribute ids as a public constant.
 */
package resources;

/**
 * Styleable attribute resource ids.
 */
public final class StyleableIds {

    public static final int[] ids = new int[]{
            2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594,
            2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601,
            2130903602, 2130903603, 2130903604, 2130903605
    };

    /**
     * The private constructor keeps the class a pure holder of the constant.
     */
    private StyleableIds() {
    }
}
