/*
 * Builds the Gson instance that event stores parse with, registering a DownloadProgressAdapter and
 * then a TypeAdapterLambda bound to this registry, both for DownloadProgress.
 */
package app.events;

import adapters.TypeAdapterLambda;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class EventModuleRegistry {
    public final Gson registry;

    public EventModuleRegistry() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(DownloadProgress.class, new DownloadProgressAdapter());
        builder.registerTypeAdapter(DownloadProgress.class, new TypeAdapterLambda(1, this));
        this.registry = builder.create();
    }

}
