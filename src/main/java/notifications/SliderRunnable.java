/*
 * Runs one deferred NotificationsSlider update chosen by action; ClickHandler posts action 0 to
 * the pager after a dismissal.
 */
package notifications;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.talnenex.Bookshelf.notifications.NotificationsSlider;

public final class SliderRunnable implements Runnable {
    public final NotificationsSlider slider;
    public final int action;

    public SliderRunnable(NotificationsSlider slider, int action) {
        this.action = action;
        this.slider = slider;
    }

    @Override
    public final void run() {
        NotificationsSlider slider = this.slider;
        switch (this.action) {
            // Action 0 and any value above 4 both resize the pager to fit its last item.
            case 0:
                Intrinsics.checkNotNullParameter(slider, "this$0");
                slider.resizePagerToLastItem();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(slider, "this$0");
                // Action 1 shows the page indicator only when more than one item remains, e.g.
                // hidden for 1 item, shown for 2.
                if (slider.notificationsPagerAdapter.items.size() == 1) {
                    slider.notificationsIndicator.setVisibility(View.GONE);
                } else {
                    slider.notificationsIndicator.setVisibility(View.VISIBLE);
                }
                return;
            // Actions 2 and 3 both refresh the adapter first, then hide or show the slider
            // respectively.
            case 2:
                Intrinsics.checkNotNullParameter(slider, "this$0");
                slider.notificationsPagerAdapter.notifyDataSetChanged();
                slider.setVisibility(View.GONE);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(slider, "this$0");
                slider.notificationsPagerAdapter.notifyDataSetChanged();
                slider.setVisibility(View.VISIBLE);
                return;
            // Action 4 hides the slider without refreshing the adapter.
            case 4:
                Intrinsics.checkNotNullParameter(slider, "this$0");
                slider.setVisibility(View.GONE);
                return;
            default:
                Intrinsics.checkNotNullParameter(slider, "this$0");
                slider.resizePagerToLastItem();
                return;
        }
    }
}
