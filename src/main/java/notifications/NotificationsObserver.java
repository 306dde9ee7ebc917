package notifications;

import java.util.List;

/**
 * Registered in NotificationsLoader.observers; hears each list of notifications fetched.
 */
public interface NotificationsObserver {
    void onNotificationsLoaded(List<Notification> notifications);

    /** A fetch failed; the slider keeps what it shows. */
    default void onNotificationsFailed(Throwable e) {
    }
}
