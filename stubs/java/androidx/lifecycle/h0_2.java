// Stand-in for the companion object of lifecycle-process's ProcessLifecycleOwner as the shrinker named it, which no registry serves; only the members this code calls.
package androidx.lifecycle;

public final class h0_2 {
}
