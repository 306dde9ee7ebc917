/*
 * Holds a one-element array containing a single fixed integer resource identifier.
 */
package app.res;

public final class ResourceIds {
    public static final int[] ids;

    static {
        int data = 2130904091;
        ids = new int[]{data};
    }

    private ResourceIds() {
    }
}
