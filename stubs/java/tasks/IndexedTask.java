// Stand-in for an indexed task runnable (shrinker-merged library lambdas), which no registry serves; only the members this code calls.
package tasks;

public final class IndexedTask implements Runnable {
    public final int index;
    public final Object target;

    public IndexedTask(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
