/*
 * Implements MeasurementApi on the platform MeasurementManager taken from the Context's system
 * services. Each of the three overridden calls wraps the completion in a new h_2 and passes the
 * manager an executor and an e0.h_2 holding it. It then reads the immediate outcome. When that
 * outcome is the suspended marker, the completion is handed to e5.b_2.w and the marker is
 * returned.
 */
package measurement;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import k8.h_2;

import o7.p_2;

public final class PlatformMeasurementApi extends MeasurementApi {

  public final MeasurementManager manager;

  public PlatformMeasurementApi(Context context) {
    super();
    Object systemService = context.getSystemService(MeasurementManager.class);
    manager = (MeasurementManager) systemService;
  }

  /** Get the current measurement status. */
  @Override
  public Object getMeasurementApiStatus(r7.e_2 completion) {
    h_2 continuation = new h_2(1, s7.d_2.b(completion));
    continuation.v();
    l.a_2 executor = new l.a_2(2);
    e0.h_2 callback = new e0.h_2(continuation);
    manager.getMeasurementApiStatus(executor, callback);
    Object result = continuation.u();
    if (result == s7.a_2.COROUTINE_SUSPENDED) {
      e5.b_2.w(completion);
    }
    // Unlike the two register calls, the status call returns its immediate outcome as it is.
    return result;
  }

  /** Register an attribution source. */
  @Override
  public Object registerSource(Uri attributionUri, InputEvent inputEvent, r7.e_2 completion) {
    h_2 continuation = new h_2(1, s7.d_2.b(completion));
    continuation.v();
    l.a_2 executor = new l.a_2(6);
    e0.h_2 callback = new e0.h_2(continuation);
    manager.registerSource(attributionUri, inputEvent, executor, callback);
    Object result = continuation.u();
    s7.a_2 suspended = s7.a_2.COROUTINE_SUSPENDED;
    if (result == suspended) {
      e5.b_2.w(completion);
    }
    // When not suspended, the immediate outcome is dropped and the fixed p_2.a is returned
    // instead.
    return result == suspended ? result : p_2.a;
  }

  /** Register an attribution trigger. */
  @Override
  public Object registerTrigger(Uri trigger, r7.e_2 completion) {
    h_2 continuation = new h_2(1, s7.d_2.b(completion));
    continuation.v();
    l.a_2 executor = new l.a_2(3);
    e0.h_2 callback = new e0.h_2(continuation);
    manager.registerTrigger(trigger, executor, callback);
    Object result = continuation.u();
    s7.a_2 suspended = s7.a_2.COROUTINE_SUSPENDED;
    if (result == suspended) {
      e5.b_2.w(completion);
    }
    // Same return rule as registerSource: the suspended marker as it is, otherwise p_2.a.
    return result == suspended ? result : p_2.a;
  }

  public Object deleteRegistrations(DeletionParams params, r7.e_2 completion) {
    new h_2(1, s7.d_2.b(completion)).v();
    MeasurementStubs.createDeletionBuilder();
    throw null;
  }

  public Object registerWebSource(WebSourceParams params, r7.e_2 completion) {
    new h_2(1, s7.d_2.b(completion)).v();
    MeasurementStubs.unsupportedRegisterWebSource();
    throw null;
  }

  public Object registerWebTrigger(WebTriggerParams params, r7.e_2 completion) {
    new h_2(1, s7.d_2.b(completion)).v();
    MeasurementStubs.unsupportedRegisterWebTrigger();
    throw null;
  }
}
