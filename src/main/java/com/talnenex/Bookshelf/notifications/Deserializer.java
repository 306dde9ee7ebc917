/*
 * Turns JSON messages into Notification objects through a Gson instance built in the constructor,
 * which sends every Notification to the custom adapter below. The adapter reads an id and optional
 * fields, treating absent and JSON-null members alike, and parses the expiration date.
 */
package com.talnenex.Bookshelf.notifications;

import notifications.Notification;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

  /**
   * An object for deserializing JSON-encoded messages
   */
  public final class Deserializer {

    public static final class NotificationsDeserializer implements JsonDeserializer<Notification> {

      @Override
      public Notification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
          JsonObject jsonObject = json.getAsJsonObject();
          // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, out of
          // shared state, and the fixed US locale makes month-first slash dates parse the same on
          // any device.
          SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

          String id = jsonObject.get("id").getAsString();
          String title = null;
          // Optional strings stay null both when the key is absent and when it is present as JSON
          // null, for example {"title": null}.
          if (this.hasValue(jsonObject, "title")) {
            title = jsonObject.get("title").getAsString();
          }
          String body = null;
          if (this.hasValue(jsonObject, "body")) {
            body = jsonObject.get("body").getAsString();
          }
          Date expiration = null;
          boolean canBeDismissed = false;
          String iconType = null;

          if (this.hasValue(jsonObject, "expiration")) {
            try {
              expiration = format.parse(jsonObject.get("expiration").getAsString());
            } catch (ParseException e) {
              expiration = null;
            }
          }
          if (this.hasValue(jsonObject, "canBeDismissed")) {
            canBeDismissed = jsonObject.get("canBeDismissed").getAsBoolean();
          }
          if (this.hasValue(jsonObject, "iconType")) {
            iconType = jsonObject.get("iconType").getAsString();
          }

          // A NullPointerException raised while building the Notification reaches Gson callers as
          // a JsonParseException.
          try {
            return new Notification(id, title, body, expiration, canBeDismissed, iconType);
          } catch (NullPointerException e) {
            throw new JsonParseException("Missing required JSON field.");
          }
      }

      /**
       * Returns false for a missing member and also for an explicit JSON null.
       */
      public final boolean hasValue(JsonObject jsonObject, String memberName) {
        if (jsonObject.get(memberName) == null) {
          return false;
        } else {
          return !(jsonObject.get(memberName) instanceof JsonNull);
        }
      }
    }

    public final Gson gson;

    public Deserializer() {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.registerTypeAdapter(Notification.class, new NotificationsDeserializer());
      this.gson = gsonBuilder.create();
    }
  }
