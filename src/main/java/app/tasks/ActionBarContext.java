package app.tasks;

import android.app.Application;
import android.content.Context;

import app.di2.AppModule;
import app.di2.ClientModule;
import app.di2.EventModule;
import app.di2.FacebookModule;
import app.di2.ReaderModule;

import auth.HttpClient;

import dagger.internal.Preconditions;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Provider;

import notifications.NotificationReader;

/**
 * Serves two roles. Built with a module, an id and a provider, it is a provider: id 13 the shared
 * preferences (AppModule), 14 the request executor (ClientModule), 15 the events directory
 * (EventModule), 16 the Facebook link (FacebookModule), 17 the notifications loader (ReaderModule).
 * Built with no arguments, it names the temporary files that downloads are written to. Built
 * with its owner, it is a map of sets that a catalog fills bucket by bucket.
 */
public final class ActionBarContext implements Provider {
    public final Object module;
    public final int id;
    public final Provider provider;
    public final Object prefix;
    public final Object suffix;
    public final HashMap<Object, Set<Object>> map;

    public ActionBarContext(Object module, int id, Provider provider) {
        this.module = module;
        this.id = id;
        this.provider = provider;
        this.prefix = null;
        this.suffix = null;
        this.map = null;
    }

    public ActionBarContext() {
        this.module = null;
        this.id = -1;
        this.provider = null;
        this.prefix = "download";
        this.suffix = ".tmp";
        this.map = null;
    }

    public ActionBarContext(Object owner) {
        this.module = owner;
        this.id = -1;
        this.provider = null;
        this.prefix = null;
        this.suffix = null;
        this.map = new HashMap<>();
    }

    /** Adds the values to the set kept under key. */
    public final void putAll(Object key, Collection values) {
        Set<Object> bucket = map.get(key);
        if (bucket == null) {
            bucket = new HashSet<>();
            map.put(key, bucket);
        }
        bucket.addAll(values);
    }

    @Override
    public final Object get() {
        switch (id) {
            case 13:
                return Preconditions.checkNotNullFromProvides(((AppModule) module).provideSharedPreferences((Application) provider.get()));
            case 14:
                return Preconditions.checkNotNullFromProvides(((ClientModule) module).provideAuthenticatedService((HttpClient) provider.get()));
            case 15:
                return Preconditions.checkNotNullFromProvides(((EventModule) module).provideEventsDirectory((Context) provider.get()));
            case 16:
                return Preconditions.checkNotNullFromProvides(((FacebookModule) module).provideFacebookAccount((Application) provider.get()));
            default:
                return Preconditions.checkNotNullFromProvides(((ReaderModule) module).provideReaderService((NotificationReader) provider.get()));
        }
    }
}
