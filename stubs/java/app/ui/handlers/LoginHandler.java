// Stand-in for a login handler companion, which no registry serves; only the members this code calls.
package app.ui.handlers;

public final class LoginHandler {
    public static final int initialValue = 0;

    private LoginHandler() {
    }
}
