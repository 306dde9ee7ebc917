package app.request;

/** The retry policy handed to the request service; it carries no settings. */
public final class RetryPolicy {
}
