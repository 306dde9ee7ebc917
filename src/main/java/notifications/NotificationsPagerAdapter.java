/*
 * Turns a list of notifications into RecyclerView pages. The page count is the list's size. Each
 * new holder inflates the notification layout and keeps its title and text views. Binding fills
 * those views from the item at the given position.
 */
package notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talnenex.Bookshelf.R;

import java.util.ArrayList;

/**
 * One page per notification for the slider's ViewPager2. The list is the field items, which
 * Kotlin reads as the property notifications.
 */
public final class NotificationsPagerAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    public final Context context;
    /**
     * The getter and setter share this reference, so later changes to a list passed in show up
     * here directly. Swapping the list does not notify the adapter, so a caller has to signal the
     * change before the pages redraw.
     */
    public ArrayList<Notification> items = new ArrayList<>();

    public NotificationsPagerAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<Notification> getNotifications() {
        return items;
    }

    public void setNotifications(ArrayList<Notification> notifications) {
        this.items = notifications;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
        NotificationViewHolder holder = new NotificationViewHolder(view);
        // The child views are looked up once per holder and kept on it, so binding does not search
        // the view tree again.
        holder.titleView = view.findViewById(R.id.notification_title);
        holder.bodyView = view.findViewById(R.id.notification_text);
        return holder;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Position comes from the RecyclerView and stays below getItemCount, which is the list
        // size.
        Notification notification = items.get(position);
        holder.titleView.setText(notification.title);
        holder.bodyView.setText(notification.message);
    }
}
