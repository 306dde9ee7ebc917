package adapters;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.bookapp.core.event.Event;
import com.talnenex.Bookshelf.event.EventSerializer;

/** The JSON readers by kind; kind 1 reads an event as EventSerializer does (no other kind is registered). */
public final class TypeAdapterLambda implements JsonDeserializer<Object> {
    public final int kind;
    public final Object owner;

    public TypeAdapterLambda(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Kind 0 or 2, for example, fails here before any JSON is read.
        if (kind != 1) {
            throw new JsonParseException("No reader of kind " + kind);
        }
        // The inner Deserializer needs an enclosing EventSerializer instance, hence the new one
        // before .new. A result that is not an Event throws ClassCastException.
        return ((Event) new EventSerializer().new Deserializer().deserialize(json, type, context)).toDownloadProgress();
    }
}
