/*
 * Empty class whose public int constructor only delegates to the private one.
 */
package app.catalog;

public final class Constants
{
    public Constants(int i) {
        this();
    }

    private Constants() {
    }
}
