package measurement;

import android.net.Uri;
import android.view.InputEvent;

/**
 * Base class for the measurement calls. Each method takes a continuation and may return the
 * suspended marker instead of a result.
 */
public abstract class MeasurementApi {
  /**
   * One shared instance, built when the class loads; every access reads the same object.
   */
  public static final MeasurementApiCompanion defaultImpl = new MeasurementApiCompanion(0);

  /** Get the current measurement status. */
  public abstract Object getMeasurementApiStatus(r7.e_2 c);

  /** Register an attribution source. */
  public abstract Object registerSource(Uri uri, InputEvent inputEvent, r7.e_2 c);

  /** Register an attribution trigger. */
  public abstract Object registerTrigger(Uri attributionUri, r7.e_2 c);
}
