/*
 * Links a NotificationReader back to the loader that reports its errors.
 */
package notifications;

public final class ReaderDelegate {

    public final NotificationsLoader fetcher;

    public ReaderDelegate(NotificationsLoader fetcher) {
        this.fetcher = fetcher;
    }
}
