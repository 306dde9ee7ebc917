// Stand-in for Google Analytics for Firebase internals (the install-referrer task), which no registry serves; only the members this code calls.
package analytics;

public class ReferrerTask {
    public Client client;
    public String packageName;

    public static class Client {
        public Host host;
    }

    public static class Host {
        public ServiceHost component;
        public EventLogger logger;
    }
}
