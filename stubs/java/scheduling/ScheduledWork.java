// Stand-in for a scheduled work item (WorkManager-style internals), which no registry serves; only the members this code calls.
package scheduling;

public final class ScheduledWork {
    public Object executor;
}
