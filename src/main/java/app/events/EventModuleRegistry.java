package app.events;

import com.google.gson.Gson;
import com.talnenex.Bookshelf.event.EventSerializer;

public final class EventModuleRegistry {
    public final Gson registry;

    /**
     * Builds the registry EventSyncListener uses to parse server replies.
     */
    public EventModuleRegistry() {
        this.registry = new EventSerializer().gson;
    }

}
