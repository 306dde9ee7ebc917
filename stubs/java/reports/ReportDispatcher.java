// Stand-in for Firebase Crashlytics' report sender, which no registry serves; only the members this code calls.
package reports;

import java.util.concurrent.atomic.AtomicInteger;

import completion.CompletionSource;
import crash.CrashReport;

public class ReportDispatcher {
    public final Counters counters = new Counters();
    public double ratePerMinute = 1.0;
    public double base = 1.0;

    public void sendReport(CrashReport report, CompletionSource completion) {
    }

    public double getBackoffExponent() {
        return 0.0;
    }

    public static class Counters {
        public final AtomicInteger pending = new AtomicInteger();
    }
}
