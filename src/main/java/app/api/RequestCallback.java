package app.api;

import java.io.IOException;

/** The outcome of a token request sent by a RequestExecutor. */
public interface RequestCallback {
    void onSuccess(String accessToken, String refreshToken);

    /** The server refused the credentials; the exception's message is the status it gave. */
    void onAuthError(ApiException e);

    void onFailure(IOException e);
}
