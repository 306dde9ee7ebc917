// Stand-in for Google Analytics for Firebase internals (app metadata), which no registry serves; only the members this code calls.
package analytics;

public class AppMetadata {
    public String appId;
    public String reportedAppId;
}
