package callback;

import login.LoginCallback;

/** Hands the outcome of the user-details request to a login's listener. */
public final class CallbackHolder {
    public final LoginCallback listener;

    public CallbackHolder(LoginCallback listener) {
        this.listener = listener;
    }
}
