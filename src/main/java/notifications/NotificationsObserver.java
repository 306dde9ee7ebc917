package notifications;

import java.util.List;

/**
 * Registered in NotificationsLoader.observers; hears each list of notifications fetched.
 */
public interface NotificationsObserver {
    void onNotificationsLoaded(List<Notification> notifications);
}
