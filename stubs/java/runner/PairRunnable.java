// Stand-in for core's two-argument recreate step runnable, which no registry serves; only the members this code calls.
package runner;

public final class PairRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public PairRunnable(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
