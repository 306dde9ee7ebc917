package notifications;

import android.view.View;
import android.widget.TextView;

import app.layout.staggered.Span;

/**
 * Holds the title and body views of one item; both stay null until assigned elsewhere.
 */
public final class NotificationViewHolder extends Span {
    public TextView bodyView;
    public TextView titleView;


    public NotificationViewHolder(View view) {
        super(view);
    }
}
