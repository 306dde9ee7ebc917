// Stand-in for Google Play services measurement internals (an event given to the rules), which no registry serves; only the members this code calls.
package com.google.android.gms.internal.measurement;

public class RuleEvent {
    public final String name;

    public RuleEvent(String name, long timestampMillis, Object params) {
        this.name = name;
    }
}
