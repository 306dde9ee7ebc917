// Stand-in for Firebase Crashlytics' report, which no registry serves; only the members this code calls.
package crash;

public class CrashReport {
    public String getReportId() {
        return "";
    }
}
