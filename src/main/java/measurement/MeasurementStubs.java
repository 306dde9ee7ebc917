/*
 * Static helpers: one creates and drops a platform DeletionRequest builder, and the other two do
 * nothing.
 */
package measurement;

import android.adservices.measurement.DeletionRequest;

public abstract class MeasurementStubs {

  public static void createDeletionBuilder() {
    new DeletionRequest.Builder();
  }

  public static void unsupportedRegisterWebSource() {}

  public static void unsupportedRegisterWebTrigger() {}
}
