/*
 * Receives the outcome of the token request started by TokenRefresher.requestRefresh and settles
 * the calls queued meanwhile. It takes them all at once through drainWaitingCalls, so a call
 * queued afterwards starts a new refresh. Success stores the new access token and re-sends each
 * uncanceled call with it, and both failure paths fail every drained call.
 */
package auth;

import app.api.ApiException;
import app.api.RequestCallback;

import app.http.ApiRequest;

import app.user.PersistentUserSession;
import app.user.SessionStore;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/** Called with the result of the {@link TokenRefresher}'s refresh request. */
public final class RefreshResultHandler implements RequestCallback {
  public final TokenRefresher owner;

  public RefreshResultHandler(TokenRefresher owner) {
    this.owner = owner;
  }

  // Clears the stored session and fails every waiting call
  @Override
  public final void onAuthError(ApiException e) {
    SessionStore sessionStore = owner.userSession;
    ((PersistentUserSession) sessionStore).preferences.edit().clear().apply();

    // One exception instance is shared by every failed call.
    ApiException apiException = new ApiException(4, "User credentials are expired or invalid.");
    LinkedList calls = owner.drainWaitingCalls();
    Iterator iterator = calls.iterator();
    while (iterator.hasNext()) {
      TokenRefreshCall call = (TokenRefreshCall) iterator.next();
      call.callback.onFailure(apiException);
    }
  }

  // Fails every waiting call with the error of the refresh request
  @Override
  public final void onFailure(IOException e) {
    LinkedList calls = owner.drainWaitingCalls();
    Iterator iterator = calls.iterator();
    while (iterator.hasNext()) {
      TokenRefreshCall call = (TokenRefreshCall) iterator.next();
      call.callback.onFailure(e);
    }
  }

  @Override
  public final void onSuccess(String accessToken, String refreshToken) {
    ((PersistentUserSession) owner.userSession)
        .preferences.edit()
            .putString(
                "com.talnenex.Bookshelf.user.PersistentUserSession.ACCESS_TOKEN",
                accessToken)
            .apply();

    LinkedList calls = owner.drainWaitingCalls();
    for (TokenRefreshCall call : (Iterable<? extends TokenRefreshCall>) calls) {
      // If the call was cancelled while it was waiting, don't bother running it
      if (!call.canceled) {
        HttpClient client = owner.client;
        String header = "token ".concat(accessToken);
        ApiRequest request =
            call.request.header("Authorization", header);
        // Each retried call gets a fresh mode 0 adapter holding the new token, so another 401
        // sends it back through requestRefresh. Storing the delegate lets cancel reach the new
        // download.
        CallbackAdapter tokenRetryCallback = new CallbackAdapter(owner, call, accessToken);
        call.delegate = client.enqueue(request, tokenRetryCallback);
      }
    }
  }
}
