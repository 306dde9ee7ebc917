/*
 * Dagger module for notifications: a NotificationReader over the "basic" client and ApiClient, and
 * a NotificationsLoader that runs that reader with a new NotificationsGraph on a single-thread
 * executor.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import app.api.ApiClient;

import auth.HttpClient;

import dagger.Provides;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Named;
import javax.inject.Singleton;

import notifications.NotificationReader;
import notifications.NotificationsGraph;
import notifications.NotificationsLoader;

public final class ReaderModule {
    @Provides
    @Singleton
    public final NotificationReader provideReader(@Named("basic") HttpClient httpClient, ApiClient requestFactory) {
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(requestFactory, "requestFactory");
        return new NotificationReader(httpClient, requestFactory);
    }

    @Provides
    @Singleton
    public final NotificationsLoader provideReaderService(NotificationReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // A single worker thread, so loader tasks run one after another in submission order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        NotificationsGraph graph = new NotificationsGraph();
        return new NotificationsLoader(reader, graph, executor);
    }

    public ReaderModule() {}
}
