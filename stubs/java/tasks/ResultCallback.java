// Stand-in for a result callback, which no registry serves; only the members this code calls.
package tasks;

public interface ResultCallback {
    void onResult(Object result);
}
