// Stand-in for a pending task, which no registry serves; only the members this code calls.
package scheduling;

public final class PendingTask {
    public Object future;
}
