/*
 * Carries the HTTP client and request builder used to fetch notifications, plus a reading flag
 * guarded by the reader's own monitor.
 */
package notifications;

import auth.HttpClient;

import app.api.ApiClient;

import java.io.IOException;

public final class NotificationReader {
    public final HttpClient client;
    public final ApiClient requestBuilder;
    public ReaderDelegate delegate;
    public boolean reading;

    public NotificationReader(HttpClient client, ApiClient requestBuilder) {
        this.client = client;
        this.requestBuilder = requestBuilder;
    }

    /**
     * Reports the failure through the delegate's loader, then clears reading so a later fetch can
     * start; the delegate must already be set.
     */
    public static void handleError(final NotificationReader reader, IOException e) {
        NotificationsLoader.logError(reader.delegate.fetcher, e);
        synchronized (reader) {
            reader.reading = false;
        }
    }
}
