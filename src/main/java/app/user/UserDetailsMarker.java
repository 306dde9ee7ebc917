/*
 * Empty class whose public constructor ignores its int argument.
 */
package app.user;

public final class UserDetailsMarker {
    private UserDetailsMarker() {
    }

    public UserDetailsMarker(int i) {
        this();
    }
}
