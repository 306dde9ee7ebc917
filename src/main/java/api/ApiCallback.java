package api;

import app.api.ApiException;
import app.api.RequestCallback;
import app.client.LoginManager;
import app.ebook.ResponseCallback;
import app.http.ApiRequest;
import app.user.PersistentUserSession;
import app.user.UserDependencies;

import callback.CallbackHolder;

import java.io.IOException;

import login.LoginCallback;
import login.LoginResult;

/**
 * Ends a login: stores the issued tokens in the session, then reads the user's details; the
 * listener hears of success once they are stored. A refused login goes to onResult with the
 * server's status, anything else to onError.
 */
public final class ApiCallback implements RequestCallback {
    public final LoginManager loginManager;
    public final LoginCallback callback;

    public ApiCallback(LoginManager loginManager, LoginCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String accessToken, String refreshToken) {
        ((PersistentUserSession) loginManager.userSession).preferences.edit()
            .putString("com.talnenex.Bookshelf.user.PersistentUserSession.ACCESS_TOKEN", accessToken)
            .putString("com.talnenex.Bookshelf.user.PersistentUserSession.REFRESH_TOKEN", refreshToken)
            .apply();
        UserDependencies reader = loginManager.userDetailsReader;
        ApiRequest request = reader.apiClient.requests.get("/api/v1/user/");
        reader.httpClient.enqueue(request, new ResponseCallback(new CallbackHolder(callback), 1, reader));
    }

    @Override
    public void onAuthError(ApiException e) {
        callback.onResult(new LoginResult(e.getMessage()));
    }

    @Override
    public void onFailure(IOException e) {
        callback.onError();
    }
}
