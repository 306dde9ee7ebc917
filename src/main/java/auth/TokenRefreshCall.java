/*
 * Handle returned by TokenRefresher.enqueue: cancel sets canceled, so a queued call is skipped
 * after refresh, and cancels any current download.
 */
package auth;

import app.http.ApiRequest;

public final class TokenRefreshCall implements DownloadCall {
  public DownloadCall delegate;
  public boolean canceled;
  public final ApiRequest request;
  public final Callback callback;

  public TokenRefreshCall(ApiRequest request, Callback callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void cancel() {
    canceled = true;
    DownloadCall downloadCall = delegate;
    if (downloadCall != null) {
      downloadCall.cancel();
    }
  }
}
