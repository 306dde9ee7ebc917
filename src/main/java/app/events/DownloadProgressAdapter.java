/*
 * A Gson serializer for DownloadProgress that wraps each progress in an Event and hands it to
 * EventSerializer's inner Serializer.
 */
package app.events;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bookapp.core.event.Event;
import com.talnenex.Bookshelf.event.EventSerializer;

/** Writes an event as EventSerializer does. */
public final class DownloadProgressAdapter implements JsonSerializer<DownloadProgress> {
    private final EventSerializer.Serializer serializer = new EventSerializer().new Serializer();

    @Override
    public JsonElement serialize(DownloadProgress event, Type type, JsonSerializationContext context) {
        // The Event constructor maps type codes 1 to 7 onto EventType, so any other code throws
        // here.
        return serializer.serialize(new Event(event), type, context);
    }
}
