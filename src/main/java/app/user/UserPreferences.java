/*
 * Holds reading display settings. Highlighting defaults to on, the numbers to zero, and the other
 * flags to false.
 */
package app.user;

public final class UserPreferences {
    public boolean highlightEnabled;
    public int fontSize;
    public int lineSpacing;
    public int pageSpacing;
    public boolean readAloud;
    public boolean nightMode;

    public UserPreferences() {
        this.highlightEnabled = true;
    }
}
