// Stand-in for the task executor SerialExecutor wraps, which no registry serves; only the members this code calls.
package app.tasks;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
