/*
 * Empty class whose public constructor ignores its int argument.
 */
package app.user;

public final class UserSessionMarker {
    private UserSessionMarker() {
    }

    public UserSessionMarker(int i) {
        this();
    }
}
