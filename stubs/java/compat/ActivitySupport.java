// Stand-in for core's activity helper flags (ActivityCompat internals), which no registry serves; only the members this code calls.
package compat;

public final class ActivitySupport {
    public static int flags;
}
