/*
 * Custom RelativeLayout that inflates a notifications view holding a ViewPager2 of notifications,
 * a TabLayout page indicator and a dismiss button. updateNotifications filters the incoming list
 * by expiry date, by "viewed" entries in shared preferences and by the in-memory
 * DismissedNotifications list. It stores the survivors in the pager adapter and posts
 * SliderRunnable work to the activity's UI thread. Each page selection calls
 * resizePagerToLastItem, which sizes the pager once to fit the last notification, and pagerHeight
 * records that this has happened.
 */
package com.talnenex.Bookshelf.notifications

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talnenex.Bookshelf.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Date
import notifications.ClickHandler
import notifications.DismissedNotifications
import notifications.Notification
import notifications.NotificationsObserver
import notifications.NotificationsPagerAdapter
import notifications.SliderRunnable

class NotificationsSlider(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    @JvmField var notificationsPagerAdapter: NotificationsPagerAdapter
    @JvmField var notificationsPager: ViewPager2
    @JvmField var notificationsIndicator: TabLayout
    var notificationsDismissButton: AppCompatButton
    var notificationsObserver: NotificationsObserver? = null

    /**
     * Entries are keyed by notification id, and any non-null string stored under an id makes
     * updateNotifications treat that notification as viewed.
     */
    @JvmField val notificationsPreferences = context.getSharedPreferences(
        "NotificationsSharedPreferences",
        Context.MODE_PRIVATE
    )
    /**
     * -1 means no height has been applied yet; once resizePagerToLastItem sets a height it stores
     * it here, and later calls do nothing.
     */
    private var pagerHeight = -1

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false and then attached by addView at the end of init, so
        // every child lookup goes through this inflated view.
        val view = inflater.inflate(R.layout.view_notifications, this, false)
        notificationsPagerAdapter = NotificationsPagerAdapter(context)
        notificationsPager = view.findViewById(R.id.notifications_view_pager)
        notificationsPager.adapter = notificationsPagerAdapter
        notificationsPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                resizePagerToLastItem()
            }
        })
        notificationsIndicator = view.findViewById(R.id.notifications_indicator)
        TabLayoutMediator(notificationsIndicator, notificationsPager) { _, _ -> }.attach()
        notificationsDismissButton = view.findViewById(R.id.notifications_dismiss_btn)
        notificationsDismissButton.setOnClickListener(ClickHandler(0, this))
        addView(view)
    }

    fun updateNotifications(activity: Activity, notifications: ArrayList<Notification>) {
        if (!notifications.isEmpty()) {
            // Keep only notifications that are not expired, not yet viewed and not dismissed
            notificationsPagerAdapter.notifications = ArrayList(notifications.filter {
                // A notification with a null date never counts as expired, and one whose date is
                // before the current time does.
                val expired = it.date?.before(Date())
                val viewed = notificationsPreferences.getString(it.id, null)
                val dismissed = DismissedNotifications.dismissed.firstOrNull { dismissed ->
                    dismissed.id == it.id
                }
                // For example, take three notifications with ids a, b and c, where a's date has
                // passed and b's id has a string stored in preferences; only c is kept.
                !(expired ?: false) && viewed == null && dismissed == null
            })
            activity.runOnUiThread(SliderRunnable(this, 1))
            if (notificationsPagerAdapter.notifications.isEmpty()) {
                activity.runOnUiThread(
                    SliderRunnable(
                        this,
                        2
                    )
                )
            } else {
                activity.runOnUiThread(SliderRunnable(this, 3))
            }
        } else {
            // An empty input also clears the list the adapter showed before, so old notifications
            // do not remain.
            notificationsPagerAdapter.notifications = ArrayList()
            activity.runOnUiThread(SliderRunnable(this, 4))
        }
    }

    fun resizePagerToLastItem() {
        // Runs only until a height has been applied, and only when there is a last item to
        // measure.
        if (pagerHeight == -1 && !notificationsPagerAdapter.notifications.isEmpty()) {
            val index = notificationsPagerAdapter.notifications.size - 1
            // The pager's first child is the RecyclerView that ViewPager2 uses internally.
            // findViewByPosition returns null while the last item is not laid out, and then
            // nothing changes until a later page selection tries again.
            val height = (notificationsPager[0] as RecyclerView).layoutManager
                ?.findViewByPosition(index)?.run {
                    val iconHeight = findViewById<View>(R.id.notification_icon).height
                    val titleHeight = findViewById<View>(R.id.notification_title).height
                    val textHeight = findViewById<View>(R.id.notification_text).height
                    val padding = this@NotificationsSlider.resources.getDimension(R.dimen.notifications_background_padding)
                    val elevation = 10
                    // For example, icon 48, title 20, text 60 and padding 16.7 give 10 + 16 + 48 +
                    // 20 + 60 = 154 pixels, because toInt drops the fraction.
                    return@run elevation + padding.toInt() + iconHeight + titleHeight + textHeight
                }
            height?.let {
                val layoutParams = notificationsPager.layoutParams
                // If the pager already has this height, pagerHeight stays -1, so the measurement
                // repeats on later page selections.
                if (layoutParams.height != it) {
                    layoutParams.height = it
                    notificationsPager.layoutParams = layoutParams
                    pagerHeight = it
                }
            }
        }
    }

    companion object {
        const val FIRST_INDEX = 0
    }
}
