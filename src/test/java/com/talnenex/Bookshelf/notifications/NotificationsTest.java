/*
 * Tests the notification slider on the login and bookshelf screens against the stub server: which
 * notifications are fetched and shown, which are left out because they were dismissed, and how a
 * failed fetch behaves. The notifications come from a loader held by the application component.
 * Notifications dismissed for the current run sit in the static DismissedNotifications.dismissed
 * list, while those dismissed for good are kept in a shared-preferences file. Helpers read the
 * slider's adapter items and the bound ViewPager2 pages, and compute the height the pager should
 * take for a single item.
 */
package com.talnenex.Bookshelf.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.StubServer;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.activity.LoginSteps;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.talnenex.Bookshelf.app.BookshelfApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import notifications.DismissedNotifications;
import notifications.Notification;
import notifications.NotificationsLoader;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The dismissed list is static, so it outlives each test's activity. It is cleared here to
     * stand in for a fresh process.
     */
    @After
    public void endOfProcess() {
        DismissedNotifications.dismissed.clear();
    }

    private static NotificationsLoader loader() {
        BookshelfApplication app = (BookshelfApplication) RuntimeEnvironment.getApplication();
        return (NotificationsLoader) app.getComponent().notificationsLoaderProvider.get();
    }

    /** Opens the login screen and waits until its slider holds the expected notification ids. */
    private static NotificationsSlider shown(List<String> ids) {
        NotificationsSlider slider = LoginSteps.open().notificationsSlider;
        // Also waits until the pager has no pending layout, so page views and their heights are
        // final.
        Ui.waitUntil(() -> ids(slider).equals(ids) && slider.getVisibility() == View.VISIBLE && !slider.notificationsPager.isLayoutRequested());
        return slider;
    }

    private static List<String> ids(NotificationsSlider slider) {
        List<String> ids = new ArrayList<>();
        for (Notification notification : new ArrayList<>(slider.notificationsPagerAdapter.items)) {
            ids.add(notification.id);
        }
        return ids;
    }

    private static View page(NotificationsSlider slider, int position) {
        // The pager's first child is its RecyclerView. A position with no bound view holder gives
        // null.
        RecyclerView.ViewHolder holder = ((RecyclerView) slider.notificationsPager.getChildAt(0)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static int fitted(NotificationsSlider slider, View page) {
        // The expected pager height is 10 plus the background padding plus the heights of the
        // icon, title and text. For example, 16 + 24 + 20 + 40 gives 110.
        return 10 + (int) slider.getResources().getDimension(R.dimen.notifications_background_padding)
            + page.findViewById(R.id.notification_icon).getHeight() + page.findViewById(R.id.notification_title).getHeight()
            + page.findViewById(R.id.notification_text).getHeight();
    }

    private static SharedPreferences dismissedForGood() {
        // Ids dismissed for good are stored in this file, each with the id as both key and value.
        return RuntimeEnvironment.getApplication().getSharedPreferences("NotificationsSharedPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void loginScreenFetchesAndShowsTheNotifications() throws Exception {
        StubServer.start();
        ActivityController<LoginActivity> controller = LoginSteps.launch().create();
        // The answer lands before the screen resumes and adds its observer; the main looper is not run.
        long end = System.currentTimeMillis() + 15000;
        while (loader().items.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Only now is the activity moved through start, resume and visible, so the slider picks up
        // the items already loaded.
        NotificationsSlider slider = controller.start().postCreate(null).resume().visible().get().notificationsSlider;
        // The server also sends "old-sale-3", which expired in 2020.
        Ui.waitUntil(() -> ids(slider).equals(Arrays.asList("welcome-1", "maintenance-2")) && slider.getVisibility() == View.VISIBLE);
        Ui.waitUntil(() -> page(slider, 0) != null);
        View page = page(slider, 0);
        assertEquals("Welcome", ((TextView) page.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("New books arrive every week.", ((TextView) page.findViewById(R.id.notification_text)).getText().toString());
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(View.VISIBLE, slider.notificationsIndicator.getVisibility());
        assertEquals(2, slider.notificationsIndicator.getTabCount());
    }

    @Test
    public void bookshelfFetchesAndShowsThemToo() throws Exception {
        StubServer.start();
        Intent next = shadowOf(LoginSteps.logIn("reader", "reader-pass")).getNextStartedActivity();
        BookshelfActivity bookshelf = Robolectric.buildActivity(BookshelfActivity.class, next).setup().get();
        Ui.waitUntil(() -> ids(bookshelf.getNotificationsSlider()).equals(Arrays.asList("welcome-1", "maintenance-2")));
        Ui.waitUntil(() -> bookshelf.getNotificationsSlider().notificationsIndicator.getTabCount() == 2);
        assertEquals(View.VISIBLE, bookshelf.getNotificationsSlider().getVisibility());
    }

    @Test
    public void leavesOutWhatIsDismissedForGoodOrForThisRunAndHidesWhenNoneIsLeft() throws Exception {
        StubServer.start();
        // Marks welcome-1 as dismissed for good before the screen opens.
        dismissedForGood().edit().putString("welcome-1", "welcome-1").commit();
        NotificationsSlider slider = shown(Arrays.asList("maintenance-2"));
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The page indicator is hidden when only one notification is left.
        assertEquals(View.GONE, slider.notificationsIndicator.getVisibility());

        // Only the id counts toward matching a run-dismissed notification; the other fields are
        // left null here.
        DismissedNotifications.dismissed.add(new Notification("maintenance-2", null, null, null, false, null));
        // Fetched again, as the bookshelf refresh does.
        loader().fetchNotifications();
        Ui.waitUntil(() -> slider.getVisibility() == View.GONE);
        assertTrue(ids(slider).isEmpty());
    }

    @Test
    public void dismissKeepsDismissableOnesGoneAfterARestartAndOthersForThisRun() throws Exception {
        StubServer.start();
        NotificationsSlider slider = shown(Arrays.asList("welcome-1", "maintenance-2"));
        // The first dismissal removes welcome-1 and stores it for good.
        slider.getNotificationsDismissButton().performClick();
        assertEquals(Arrays.asList("maintenance-2"), ids(slider));
        assertEquals("welcome-1", dismissedForGood().getString("welcome-1", null));
        assertEquals(View.GONE, slider.notificationsIndicator.getVisibility());
        // The pager is fitted to the one item left.
        Ui.waitUntil(() -> page(slider, 0) != null && slider.notificationsPager.getLayoutParams().height == fitted(slider, page(slider, 0)));

        // The second dismissal empties and hides the slider. maintenance-2 is not stored for good;
        // it is recorded only in the run list.
        slider.getNotificationsDismissButton().performClick();
        assertEquals(View.GONE, slider.getVisibility());
        assertNull(dismissedForGood().getString("maintenance-2", null));
        assertEquals("maintenance-2", DismissedNotifications.dismissed.get(0).id);

        // A restart of the process forgets the notifications dismissed for this run only.
        DismissedNotifications.dismissed.clear();
        shown(Arrays.asList("maintenance-2"));
    }

    @Test
    public void aFailedFetchIsLoggedAndLeavesTheSliderAsItWas() throws Exception {
        StubServer.start();
        // Points the server address at port 1 on localhost, where no connection succeeds.
        System.setProperty("bookshelf.server", "http://127.0.0.1:1");
        try {
            LoginActivity login = LoginSteps.open();
            // Waits for the screen's own first fetch to end before clearing the log, so only the
            // next fetch's failure is counted.
            Ui.waitUntil(() -> !login.notificationsLoader.reader.reading);
            ShadowLog.clear();
            // Fetched again once the screen's observer is registered, as the bookshelf refresh does.
            loader().fetchNotifications();
            // The failed fetch writes exactly one entry under this tag and leaves the slider
            // hidden and empty.
            Ui.waitUntil(() -> ShadowLog.getLogsForTag("LAUNCH_ACT").size() == 1);
            assertEquals(View.GONE, login.notificationsSlider.getVisibility());
            assertTrue(ids(login.notificationsSlider).isEmpty());
        } finally {
            StubServer.start();
        }
    }
}
