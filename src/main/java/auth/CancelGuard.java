package auth;

import app.http.ApiRequest;

import okhttp3.Call;

public final class CancelGuard implements DownloadCall {
  public final Callback callback;

  public final Call call;

  public CancelGuard(ApiRequest request, Callback callback, Call call) {
    this.callback = callback;
    this.call = call;
  }

  @Override
  public final void cancel() {
    // onCancel fires only when the call turns canceled across cancel(), so repeated cancel() calls
    // notify at most once.
    if (call.isCanceled()) {
      return;
    }
    call.cancel();
    // Notify the callback once the call is marked as canceled
    if (call.isCanceled()) {
      callback.onCancel();
    }
  }
}
