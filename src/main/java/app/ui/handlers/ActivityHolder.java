package app.ui.handlers;

import android.app.Activity;

import notifications.NotificationsObserver;

public final class ActivityHolder implements NotificationsObserver {
    /**
     * Holds the activity and request code for a notifications observer.
     */
    public final Activity activity;
    public final int requestCode;

    public ActivityHolder(Activity activity, int requestCode) {
        this.requestCode = requestCode;
        this.activity = activity;
    }
}
