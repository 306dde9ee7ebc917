// Stand-in for a task completion source, which no registry serves; only the members this code calls.
package concurrent;

public final class TaskFuture {
    public static final int initialValue = 0;

    public void set(Object result) {
    }

    public void setException(Exception exception) {
    }
}
