package com.talnenex.Bookshelf.event;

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

import app.events.DownloadProgress;
import app.events.TimestampParser;

/**
 * Holds one Gson whose event (DownloadProgress) handling uses the adapters below. Other types use Gson defaults.
 */
public final class EventSerializer {

    public final Gson gson;

    public EventSerializer() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The serializer and deserializer are registered separately for the same Event class, one
        // for each direction.
        gsonBuilder.registerTypeAdapter(DownloadProgress.class, new Serializer());
        gsonBuilder.registerTypeAdapter(DownloadProgress.class, new Deserializer());
        Gson create = gsonBuilder.create();
        this.gson = create;
    }

    public final class Serializer implements JsonSerializer {

        public Serializer() { }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            String event;
            DownloadProgress source = (DownloadProgress) src;
            JsonObject jsonObject = new JsonObject();
            // Wire name of the event type, chosen by its code (1 open ... 7 read). parseEventType
            // maps back by name and must stay in step with these strings.
            int ordinal = source.type - 1;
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
            String date = source.date;
            jsonObject.addProperty("date", date);
            jsonObject.addProperty("editionId", Integer.valueOf(source.retries));
            jsonObject.addProperty("page", Integer.valueOf(source.limit));
            jsonObject.addProperty("duration", source.duration);

            return jsonObject;
        }
    }

    public final class Deserializer implements JsonDeserializer {

        public Deserializer() { }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            // An absent key makes get return null, so the next call throws NullPointerException,
            // which is reported as a missing field.
            try {
                JsonElement eventElement = jsonObject.get("event");
                int eventType = parseEventType(eventElement);
                JsonElement dateElement = jsonObject.get("date");
                String date = dateElement.getAsString();
                JsonElement editionIdElement = jsonObject.get("editionId");
                int editionId = editionIdElement.getAsInt();
                JsonElement pageElement = jsonObject.get("page");
                int page = pageElement.getAsInt();
                JsonElement durationElement = jsonObject.get("duration");
                BigDecimal duration = durationElement.getAsBigDecimal();
                return TimestampParser.parse(eventType, date, editionId, page, duration);
            } catch (ParseException e) {
                throw new JsonParseException("Unable to parse date as RFC3999");
            } catch (NullPointerException e) {
                throw new JsonParseException("Missing required JSON field.");
            }
        }

        /**
         * Accepts exactly the names the serializer writes. Anything else, including the empty
         * name, throws JsonParseException.
         */
        public final int parseEventType(JsonElement eventElement) {
            String name = eventElement.getAsString();
            if (name != null) {
                switch (name) {
                    case "remove":
                        return 4;
                    case "open":
                        return 1;
                    case "read":
                        return 7;
                    case "close":
                        return 2;
                    case "download":
                        return 3;
                    case "authenticate":
                        return 5;
                    case "download-booklist":
                        return 6;
                    default:
                        break;
                }
            }
            throw new JsonParseException("Invalid event type.");
        }
    }
}
