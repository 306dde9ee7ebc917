/*
 * Receives the outcome of a login attempt: success, a refused result carrying the server's status,
 * or an error.
 */
package login;

public interface LoginCallback {
    void onSuccess();

    void onResult(LoginResult result);

    void onError();
}
