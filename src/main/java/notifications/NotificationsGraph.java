/*
 * Builds a Gson instance that turns JSON into Notification values through
 * NotificationsDeserializer.
 */
package notifications;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnenex.Bookshelf.notifications.Deserializer;

public final class NotificationsGraph {
    public final Gson gson;

    public NotificationsGraph() {
        GsonBuilder graphBuilder = new GsonBuilder();
        // The graph is built once and never rebuilt.
        graphBuilder.registerTypeAdapter(Notification.class, new Deserializer.NotificationsDeserializer());
        this.gson = graphBuilder.create();
    }
}
