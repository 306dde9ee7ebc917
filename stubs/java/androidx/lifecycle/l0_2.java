// Stand-in for lifecycle-process's ProcessLifecycleOwner as the shrinker left it (its counters and flags are private in the real class), which no registry serves; only the members this code calls.
package androidx.lifecycle;

public final class l0_2 {
    public static h0_2 j;

    public int b;
    public int c;
    public boolean d;
    public boolean e;
    public LifecycleRegistry g;
}
