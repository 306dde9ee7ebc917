package auth;

import java.io.IOException;

import t8.k1_2;
import t8.p_2;

/** Passes the result of an OkHttp call to {@link #callback}, as long as the call was not canceled. */
public final class CallbackDelegate {
  public final Callback callback;
  public final p_2 call;
  public final NetworkFetcher owner;

  public CallbackDelegate(x8.i_2 call, Callback callback, NetworkFetcher owner) {
    this.call = call;
    this.callback = callback;
    this.owner = owner;
  }

  /**
   * Failures after the call's A flag is set are dropped.
   */
  public final void onFailure(x8.i_2 call, IOException e) {
    if (!((x8.i_2) this.call).A) {
      callback.onFailure(e);
    }
  }

  public final void onResponse(x8.i_2 call, k1_2 response) {
    try {
      // Errors while delivering, such as writing the temporary file, go to onFailure under the
      // same check.
      NetworkFetcher.deliverResponse(owner, callback, response);
    } catch (IOException e) {
      if (!((x8.i_2) this.call).A) {
        callback.onFailure(e);
      }
    }
  }
}
