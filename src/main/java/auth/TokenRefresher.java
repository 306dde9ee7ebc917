package auth;

import app.api.ApiException;
import app.client.RequestExecutor;

import app.http.ApiRequest;

import app.net.Response;

import app.refresh.RefreshRequestFactory;

import app.user.PersistentUserSession;
import app.user.SessionStore;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * A {@link HttpClient} that adds the stored access token to each request and requests a new token
 * from the API when there is none or the server answers 401.
 *
 * <p>If multiple requests are made while waiting for the token, they will all be collected here, and
 * once the new token is retrieved, they are all executed.
 */
public final class TokenRefresher implements HttpClient {
  public final HttpClient client;
  public final RequestExecutor authenticator;

  public final RefreshRequestFactory requestFactory;
  public final SessionStore userSession;
  public final LinkedList waiting;

  /**
   * Copy and clear happen under one lock, so handlers iterate without holding it and a call queued
   * afterwards starts a fresh refresh.
   */
  public final synchronized LinkedList drainWaitingCalls() {
    LinkedList copy = new LinkedList(waiting);
    waiting.clear();
    return copy;
  }

  @Override
  public final Response getCachedResponse(ApiRequest apiRequest) {
    // This client never answers from a cache.
    return null;
  }

  @Override
  public final DownloadCall enqueue(ApiRequest apiRequest, Callback callback) {
    TokenRefreshCall call = new TokenRefreshCall(apiRequest, callback);
    PersistentUserSession session = (PersistentUserSession) userSession;
    String token =
        session.preferences.getString(
            "com.talnenex.Bookshelf.user.PersistentUserSession.ACCESS_TOKEN", null);
    if (token != null) {
      ApiRequest request = apiRequest.header("Authorization", "token ".concat(token));
      // The sent token is kept with the call so that a 401 removes only that token, not a newer
      // one.
      CallbackAdapter tokenRetryCallback = new CallbackAdapter(this, call, token);
      call.delegate = client.enqueue(request, tokenRetryCallback);
    } else {
      String refreshToken =
          session.preferences.getString(
              "com.talnenex.Bookshelf.user.PersistentUserSession.REFRESH_TOKEN", null);
      if (refreshToken != null) {
        requestRefresh(call, refreshToken);
      } else {
        // The failure reaches the callback before enqueue returns.
        callback.onFailure(new ApiException(4, "User is not logged in."));
      }
    }

    return call;
  }

  public TokenRefresher(
      HttpClient client,
      RequestExecutor authenticator,
      RefreshRequestFactory refreshRequestFactory,
      SessionStore userSession) {
    super();
    this.client = client;
    this.authenticator = authenticator;
    this.requestFactory = refreshRequestFactory;
    this.userSession = userSession;
    this.waiting = new LinkedList();
  }

  /**
   * Queue a call until a new access token is available; the first queued call starts the token
   * request.
   */
  public final void requestRefresh(TokenRefreshCall call, String refreshToken) {
    boolean otherCallsWaiting;
    synchronized (this) {
      // Check and add happen under one lock, so one refresh request goes out per batch. Example:
      // two requests get 401 together; the first finds the queue empty and posts, the second only
      // queues, and both resume on the result.
      otherCallsWaiting = !waiting.isEmpty();
      waiting.add(call);
    }
    if (!otherCallsWaiting) {
      RefreshRequestFactory factory = requestFactory;
      ApiRequest request =
          factory.base
              .template
              .method("POST")
              .url("/api/v1/tokens/")
              .header("Content-type", "application/json");
      HashMap body = new HashMap();
      // The refresh token goes in the body under the key remember.
      body.put("remember", refreshToken);
      String json = new Gson().toJson(body);
      ApiRequest refreshRequest =
          new ApiRequest(request.method, request.url, request.headers, json);
      RequestExecutor authenticator = this.authenticator;
      RefreshResultHandler handler = new RefreshResultHandler(this);
      authenticator.execute(refreshRequest, handler);
    }
  }
}
