package notifications;

import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.talnenex.Bookshelf.notifications.NotificationsSlider;

import java.util.ArrayList;

/**
 * Kind 0, the only kind the app creates, is the slider's dismiss button; the target must be the
 * NotificationsSlider.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NotificationsSlider slider = (NotificationsSlider) target;
                int i = NotificationsSlider.FIRST_INDEX;
                Intrinsics.checkNotNullParameter(slider, "this$0");
                // With no selected tab there is nothing to dismiss, so the slider is only hidden.
                if (slider.notificationsIndicator.getSelectedTabPosition() < 0) {
                    slider.setVisibility(8);
                } else {
                    Object obj = slider.notificationsPagerAdapter.items.get(slider.notificationsIndicator.getSelectedTabPosition());
                    Intrinsics.checkNotNullExpressionValue(obj, "notificationsPagerAdapte…ator.selectedTabPosition]");
                    Notification notification = (Notification) obj;
                    // Dismissable ones are persisted in preferences, the rest are kept in memory.
                    if (notification.dismissable) {
                        SharedPreferences.Editor editor = slider.notificationsPreferences.edit();
                        String id = notification.id;
                        // Stored with the notification id as the preference key.
                        editor.putString(id, id);
                        editor.commit();
                        editor.apply();
                    } else {
                        ArrayList<Notification> dismissed = DismissedNotifications.dismissed;
                        // Skips ids already in the list, so each id is kept in memory at most
                        // once.
                        ArrayList matches = new ArrayList();
                        for (Object candidate : dismissed) {
                            if (Intrinsics.areEqual(notification.id, ((Notification) candidate).id)) {
                                matches.add(candidate);
                            }
                        }
                        if (matches.isEmpty()) {
                            DismissedNotifications.dismissed.add(notification);
                        }
                    }
                    // Removes by the same selected position used to look up the notification
                    // above.
                    slider.notificationsPagerAdapter.items.remove(slider.notificationsIndicator.getSelectedTabPosition());
                    // An empty list is replaced and the slider hidden. A single item hides the
                    // indicator, and more than one shows it.
                    if (slider.notificationsPagerAdapter.items.isEmpty()) {
                        slider.notificationsPagerAdapter.items = new ArrayList<>();
                        slider.setVisibility(8);
                    } else if (slider.notificationsPagerAdapter.items.size() == 1) {
                        slider.notificationsIndicator.setVisibility(8);
                    } else {
                        slider.notificationsIndicator.setVisibility(0);
                    }
                    // Observers hear of the change first; the resize is posted so it runs later on
                    // the pager's queue.
                    slider.notificationsPagerAdapter.notifyDataSetChanged();
                    slider.notificationsPager.post(new SliderRunnable(slider, 0));
                }
                return;
        }
    }
}
