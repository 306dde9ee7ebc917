package app.di2;

import android.content.Context;

import app.api.ApiClient;
import app.events.EventDispatcher;
import app.user.UserDetails;

import auth.HttpClient;

import dagger.Provides;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

public final class EventModule {
    @Provides
    @Singleton
    public final EventDispatcher provideEventDispatcher(@Named("authenticated") HttpClient httpClient, ApiClient requestFactory, UserDetails userDetails, @Named("eventsDirectory") File eventsDirectory) {
        a8.j_2.e("httpClient", httpClient);
        a8.j_2.e("requestFactory", requestFactory);
        a8.j_2.e("userDetails", userDetails);
        a8.j_2.e("eventsDirectory", eventsDirectory);
        // userDetails goes to the dispatcher both directly and inside the holder with the events
        // directory.
        UserDetailsHolder eventProvider = new UserDetailsHolder(userDetails, eventsDirectory);
        return new EventDispatcher(httpClient, requestFactory, userDetails, eventProvider);
    }

    @Provides
    @Singleton
    @Named("eventsDirectory")
    public final File provideEventsDirectory(Context context) {
        a8.j_2.e("context", context);
        // Under the cache dir, so pending events may be removed by the system when storage runs
        // low.
        return new File(context.getCacheDir(), "events");
    }

    public EventModule() {}
}
