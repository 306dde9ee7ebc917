package auth;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/** Passes the result of an OkHttp call to {@link #callback}, as long as the call was not canceled. */
public final class CallbackDelegate implements okhttp3.Callback {
  public final Callback callback;
  public final Call call;
  public final NetworkFetcher owner;

  public CallbackDelegate(Call call, Callback callback, NetworkFetcher owner) {
    this.call = call;
    this.callback = callback;
    this.owner = owner;
  }

  /**
   * Failures after the call is canceled are dropped.
   */
  @Override
  public final void onFailure(Call call, IOException e) {
    if (!this.call.isCanceled()) {
      callback.onFailure(e);
    }
  }

  @Override
  public final void onResponse(Call call, Response response) {
    try {
      // Errors while delivering, such as writing the temporary file, go to onFailure under the
      // same check.
      NetworkFetcher.deliverResponse(owner, callback, response);
    } catch (IOException e) {
      if (!this.call.isCanceled()) {
        callback.onFailure(e);
      }
    }
  }
}
