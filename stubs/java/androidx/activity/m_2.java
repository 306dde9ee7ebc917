// Stand-in for activity 1.7+'s fully-drawn report executor as the shrinker left it (its pending Runnable in g), which no registry serves at the activity version on the class path; only the members this code calls.
package androidx.activity;

public final class m_2 {
    public Runnable g;
}
