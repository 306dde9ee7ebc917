// Stand-in for a serial task executor (WorkManager-style internals), which no registry serves; only the members this code calls.
package execution;

public final class SerialTaskExecutor {
    public void execute(Runnable task) {
    }
}
