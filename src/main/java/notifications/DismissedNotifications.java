/*
 * Holds a process-wide, in-memory list of dismissed notifications that ClickHandler appends to.
 */
package notifications;

import java.util.ArrayList;

public final class DismissedNotifications {
    public static final DismissedNotifications instance = new DismissedNotifications();
    public static final ArrayList<Notification> dismissed = new ArrayList<>();

    private DismissedNotifications() {
    }
}
