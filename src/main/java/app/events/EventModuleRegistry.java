package app.events;

import adapters.TypeAdapterLambda;

import t6.n_2;
import t6.o_2;

public final class EventModuleRegistry {
    public final n_2 registry;

    /**
     * Builds the registry EventSyncListener uses to parse server replies.
     */
    public EventModuleRegistry() {
        o_2 builder = new o_2();
        builder.b(new DownloadProgressAdapter(), DownloadProgress.class);
        builder.b(new TypeAdapterLambda(1, this), DownloadProgress.class);
        this.registry = builder.a();
    }

}
