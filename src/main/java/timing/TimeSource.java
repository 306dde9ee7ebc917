package timing;

/**
 * Abstract implementation for accessing time.
 */
public abstract class TimeSource {

    /**
     * @return timestamp at start of operation
     */
    public abstract long getStartMillis();

    /**
     * @return timestamp at end of operation
     */
    public abstract long getEndMillis();

    /**
     * @return operation duration in milliseconds
     */
    public abstract long getElapsedMillis();

}
