package dispatch;

import android.os.Handler;
import android.os.Looper;

import app.api.ApiException;
import app.net.Response;

import auth.HttpCallback;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import notifications.Notification;
import notifications.NotificationReader;
import notifications.NotificationsLoader;
import notifications.NotificationsObserver;

/**
 * Tag 1, the only tag sent, answers the notifications fetch; the target is the NotificationReader.
 * A good answer, a bare JSON array of notifications, is parsed with the loader's graph on the
 * loader's executor and kept as the loader's items; the hand-over to the observers is posted to the
 * main looper, so an observer that the screen adds in the same pass as its fetch (onResume after
 * onCreate) hears the answer too. A failure, an error status or an unreadable body goes to
 * NotificationReader.handleError. Either way reading is cleared so the next fetch can be sent.
 */
public final class TaggedCallback extends HttpCallback {
    public final int tag;
    public final Object target;

    public TaggedCallback(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public void onFailure(IOException e) {
        NotificationReader.handleError((NotificationReader) target, e);
    }

    @Override
    public void onResponse(Response response) {
        final NotificationReader reader = (NotificationReader) target;
        if (!response.isSuccessful()) {
            NotificationReader.handleError(reader, new ApiException(response.code, "Notifications request failed with status " + response.code));
            return;
        }
        final NotificationsLoader loader = reader.delegate.fetcher;
        final String body = response.bodyString();
        loader.executor.execute(new Runnable() {
            @Override
            public void run() {
                List<Notification> notifications;
                try {
                    notifications = loader.component.gson.fromJson(body, new TypeToken<List<Notification>>() {}.getType());
                } catch (RuntimeException e) {
                    NotificationReader.handleError(reader, new IOException(e));
                    return;
                }
                if (notifications == null) {
                    notifications = Collections.emptyList();
                }
                synchronized (loader) {
                    loader.items = notifications;
                }
                synchronized (reader) {
                    reader.reading = false;
                }
                final List<Notification> loaded = notifications;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<NotificationsObserver> snapshot;
                        synchronized (loader) {
                            snapshot = new ArrayList<>(loader.observers);
                        }
                        for (NotificationsObserver observer : snapshot) {
                            observer.onNotificationsLoaded(loaded);
                        }
                    }
                });
            }
        });
    }
}
