package app.ui.handlers;

/** The login handlers' companion: the value the handlers read first, as LoginActivity.initialValue. */
public final class LoginHandler {
    public static final int initialValue = 0;

    private LoginHandler() {
    }
}
