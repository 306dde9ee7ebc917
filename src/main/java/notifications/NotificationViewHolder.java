package notifications;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the title and body views of one item; NotificationsPagerAdapter assigns them.
 */
public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    public TextView bodyView;
    public TextView titleView;


    public NotificationViewHolder(View view) {
        super(view);
    }
}
