package notifications;

import dispatch.TaggedHandler;
import graph.Graph;
import graph.GraphBuilder;

public final class NotificationsGraph {
    public final Graph notifications;

    public NotificationsGraph() {
        GraphBuilder graphBuilder = new GraphBuilder();
        // Registered for Notification with tag 2 and this graph as arguments; the graph is built
        // once and never rebuilt.
        graphBuilder.add(new TaggedHandler(2, this), Notification.class);
        this.notifications = graphBuilder.build();
    }
}
