/*
 * Converts Event objects to and from flat JSON objects with Gson. The constructor builds one Gson
 * instance with custom adapters registered for Event, and callers use it through the public gson
 * field. When writing, the event type becomes a lowercase wire name placed next to date,
 * editionId, page and duration. When reading, the same five fields are read back, the wire name is
 * mapped to an Event.EventType, and the values go to Event.Companion.create. Missing fields and
 * creation failures are reported as JsonParseException.
 */
package com.talnenex.Bookshelf.event;

import com.bookapp.core.event.Event;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;

public final class EventSerializer {

    /**
     * Exposed for callers and holds the Event adapters registered in the constructor, so
     * converting an Event through any other Gson instance bypasses them.
     */
    public final Gson gson;

    public EventSerializer() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Event.class, new Serializer());
        gsonBuilder.registerTypeAdapter(Event.class, new Deserializer());
        this.gson = gsonBuilder.create();
    }

    public final class Serializer implements JsonSerializer {

        public Serializer() { }

        /**
         * Writes exactly five properties; src must be an Event, or the cast throws
         * ClassCastException.
         */
        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            String event;
            Event source = (Event) src;
            JsonObject jsonObject = new JsonObject();
            // Wire name of the event type, chosen by its ordinal
            int ordinal = source.eventType.ordinal();
            // The mapping depends on the declaration order of Event.EventType, so reordering or
            // inserting constants changes the names written. Ordinal 6 gives "read", and any
            // ordinal above 6 gives an empty name, which parseEventType rejects when the JSON is
            // read back.
            if (ordinal == 0) {
                event = "open";
            } else if (ordinal == 1) {
                event = "close";
            } else if (ordinal == 2) {
                event = "download";
            } else if (ordinal == 3) {
                event = "remove";
            } else if (ordinal == 4) {
                event = "authenticate";
            } else if (ordinal == 5) {
                event = "download-booklist";
            } else if (ordinal != 6) {
                event = "";
            } else {
                event = "read";
            }

            jsonObject.addProperty("event", event);
            jsonObject.addProperty("date", source.date);
            jsonObject.addProperty("editionId", Integer.valueOf(source.editionId));
            jsonObject.addProperty("page", Integer.valueOf(source.page));
            jsonObject.addProperty("duration", source.duration);

            return jsonObject;
        }
    }

    public final class Deserializer implements JsonDeserializer {

        public Deserializer() { }

        /**
         * When a key is absent, get returns null, and the NullPointerException from the following
         * getAs call becomes the missing-field JsonParseException. Event.Companion.create is the
         * only call here that can throw ParseException, and that case is reported as a date error.
         */
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            try {
                JsonElement eventElement = jsonObject.get("event");
                Event.EventType eventType = parseEventType(eventElement);
                JsonElement dateElement = jsonObject.get("date");
                String date = dateElement.getAsString();
                JsonElement editionIdElement = jsonObject.get("editionId");
                int editionId = editionIdElement.getAsInt();
                JsonElement pageElement = jsonObject.get("page");
                int page = pageElement.getAsInt();
                JsonElement durationElement = jsonObject.get("duration");
                BigDecimal duration = durationElement.getAsBigDecimal();
                return Event.Companion.create(eventType, date, editionId, page, duration);
            } catch (ParseException e) {
                throw new JsonParseException("Unable to parse date as RFC3999");
            } catch (NullPointerException e) {
                throw new JsonParseException("Missing required JSON field.");
            }
        }

        /**
         * Maps each of the seven wire names to its constant by name, so the result does not depend
         * on ordinal order. Matching is exact and case-sensitive, so "Open" or any unknown name
         * throws JsonParseException.
         */
        public final Event.EventType parseEventType(JsonElement eventElement) {
            String name = eventElement.getAsString();
            if (name != null) {
                switch (name) {
                    case "remove":
                        return Event.EventType.REMOVE;
                    case "open":
                        return Event.EventType.OPEN;
                    case "read":
                        return Event.EventType.READ;
                    case "close":
                        return Event.EventType.CLOSE;
                    case "download":
                        return Event.EventType.DOWNLOAD;
                    case "authenticate":
                        return Event.EventType.AUTHENTICATE;
                    case "download-booklist":
                        return Event.EventType.DOWNLOAD_BOOKLIST;
                    default:
                        break;
                }
            }
            throw new JsonParseException("Invalid event type.");
        }
    }
}
