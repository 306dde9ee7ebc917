package auth;

import app.http.ApiRequest;

import t8.p_2;

public final class CancelGuard implements DownloadCall {
  public final Callback callback;

  public final p_2 call;

  public CancelGuard(ApiRequest request, Callback callback, x8.i_2 call) {
    this.callback = callback;
    this.call = call;
  }

  @Override
  public final void cancel() {
    // onCancel fires only when A flips from false to true across d(), so repeated cancel() calls
    // notify at most once.
    if (((x8.i_2) call).A) {
      return;
    }
    ((x8.i_2) call).d();
    // Notify the callback once the call is marked as canceled
    if (((x8.i_2) call).A) {
      callback.onCancel();
    }
  }
}
