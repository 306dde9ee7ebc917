package crash;

/** Crash-report tagging: the user id that reports are tagged with (the reader sets the open book's SKU). */
public final class CrashReporter {
    public volatile String userId = "";

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
