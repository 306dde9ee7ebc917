/*
 * Dagger module for event storage: it fixes the events directory under the cache directory and
 * builds the EventStoreProvider from the authenticated client, the ApiClient and user details.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.api.ApiClient;
import app.events.EventStoreProvider;
import app.user.UserDetails;

import auth.HttpClient;

import dagger.Provides;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

public final class EventModule {
    @Provides
    @Singleton
    public final EventStoreProvider provideEventDispatcher(@Named("authenticated") HttpClient httpClient, ApiClient requestFactory, UserDetails userDetails, @Named("eventsDirectory") File eventsDirectory) {
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(requestFactory, "requestFactory");
        Intrinsics.checkNotNullParameter(userDetails, "userDetails");
        Intrinsics.checkNotNullParameter(eventsDirectory, "eventsDirectory");
        // userDetails goes to EventStoreProvider both directly and inside this holder, which pairs
        // it with the events directory.
        UserDetailsHolder detailsHolder = new UserDetailsHolder(userDetails, eventsDirectory);
        return new EventStoreProvider(httpClient, requestFactory, userDetails, detailsHolder);
    }

    @Provides
    @Singleton
    @Named("eventsDirectory")
    public final File provideEventsDirectory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Example: a cache directory /c yields /c/events; only the File path is made, no directory
        // is created here.
        return new File(context.getCacheDir(), "events");
    }

    public EventModule() {}
}
