package app.client;

import app.user.SessionStore;
import app.user.UserDependencies;

/** What a login needs: the token request executor, the session to keep the tokens in, and the user-details reader. */
public final class LoginManager {
    public final RequestExecutor requestExecutor;
    public final SessionStore userSession;
    public final UserDependencies userDetailsReader;

    public LoginManager(RequestExecutor requestExecutor, SessionStore userSession, UserDependencies userDetailsReader) {
        this.requestExecutor = requestExecutor;
        this.userSession = userSession;
        this.userDetailsReader = userDetailsReader;
    }
}
