/*
 * Fetches notifications from the server and tells observers when a fetch fails. The constructor
 * ties the reader back to this loader through a ReaderDelegate. fetchNotifications relies on that
 * link and throws without it. A fetch sets the reader's reading flag, sends a no-cache GET and
 * hands the reply to a TaggedCallback. Errors come back through NotificationReader.handleError,
 * which calls logError and clears the flag. items starts as an empty list.
 */
package notifications;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import app.ui.handlers.ActivityHolder;

import auth.HttpClient;

import dispatch.TaggedCallback;

import app.api.ApiClient;
import app.http.ApiRequest;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class NotificationsLoader {
    public final Executor executor;
    public final NotificationReader reader;
    public final NotificationsGraph component;
    public final HashSet<NotificationsObserver> observers;
    public List<Notification> items;

    public NotificationsLoader(NotificationReader reader, NotificationsGraph component, ExecutorService executor) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        this.reader = reader;
        this.component = component;
        this.executor = executor;
        ReaderDelegate delegate = new ReaderDelegate(this);
        // The delegate is set under the reader's monitor, the same lock fetchNotifications and
        // handleError take, so they see it.
        synchronized (reader) {
            reader.delegate = delegate;
        }
        items = Collections.emptyList();
        observers = new HashSet<>();
    }

    /**
     * Copies the observers under the loader lock so they hear of the failure without holding it.
     * An ActivityHolder logs it under LAUNCH_ACT (request code 0) or BOOKSHELF_ACT.
     */
    public static void logError(final NotificationsLoader loader, Throwable e) {
        List<NotificationsObserver> snapshot;
        synchronized (loader) {
            snapshot = Collections.list(Collections.enumeration(loader.observers));
        }
        for (NotificationsObserver observer : snapshot) {
            observer.onNotificationsFailed(e);
        }
    }

    public final void fetchNotifications() {
        NotificationReader reader = this.reader;
        synchronized (reader) {
            if (reader.delegate == null) {
                throw new RuntimeException("Reader instance must have a delegate before calling read()");
            }
            // Only one request may be in flight at a time.
            if (reader.reading) {
                return;
            }
            // The flag stays set until handleError clears it, so calls made while a fetch is
            // pending return at once.
            reader.reading = true;
        }
        // The request is built and enqueued outside the lock, so the lock is held only for the
        // flag check.
        ApiClient apiClient = reader.requestBuilder;
        ApiRequest request = apiClient.baseRequest.method("GET").path("/api/v1/notifications.json").header("Cache-control", "no-cache");
        HttpClient client = reader.client;
        client.enqueue(request, new TaggedCallback(1, reader));
    }
}
