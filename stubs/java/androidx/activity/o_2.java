// Stand-in for activity 1.7+'s FullyDrawnReporter as the shrinker left it (report lambda as static a), which no registry serves at the activity version on the class path; only the members this code calls.
package androidx.activity;

public final class o_2 {
    public static void a(o_2 reporter) {
    }
}
