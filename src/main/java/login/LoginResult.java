package login;

/** A refused login, with the status the server gave. */
public final class LoginResult {
    public final String status;

    public LoginResult(String status) {
        this.status = status;
    }
}
