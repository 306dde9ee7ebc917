package app.ui.handlers;

import android.app.Activity;
import android.util.Log;

import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import java.util.ArrayList;
import java.util.List;

import notifications.Notification;
import notifications.NotificationsObserver;

public final class ActivityHolder implements NotificationsObserver {
    /**
     * Holds a notifications observer's activity and the id of its screen.
     */
    public final Activity activity;
    public final int screenId;

    public ActivityHolder(Activity activity, int screenId) {
        this.screenId = screenId;
        this.activity = activity;
    }

    /**
     * Screen id 0 is the login screen and any other id the bookshelf, the same split as
     * NotificationsLoader.logError; either way the list goes to that screen's slider.
     */
    @Override
    public void onNotificationsLoaded(List<Notification> notifications) {
        switch (screenId) {
            case 0:
                ((LoginActivity) activity).getNotificationsSlider().updateNotifications(activity, new ArrayList<>(notifications));
                break;
            default:
                ((BookshelfActivity) activity).getNotificationsSlider().updateNotifications(activity, new ArrayList<>(notifications));
                break;
        }
    }

    @Override
    public void onNotificationsFailed(Throwable e) {
        switch (screenId) {
            case 0:
                Log.e("LAUNCH_ACT", e.getMessage());
                break;
            default:
                Log.e("BOOKSHELF_ACT", e.getMessage());
                break;
        }
    }
}
