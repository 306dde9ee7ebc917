package app.api;

/**
 * The servers the app talks to. The system property bookshelf.server (e.g. http://127.0.0.1:8765)
 * points all of them at one server, such as the stand-in in stubs/.
 */
public final class Hosts {
    private Hosts() {}

    private static String server(String defaultHost) {
        return System.getProperty("bookshelf.server", defaultHost);
    }

    public static String api() {
        return server("https://api.reader.example");
    }

    public static String login() {
        return server("https://login.reader.example");
    }

    public static String catalog() {
        return server("https://catalog.example");
    }
}
