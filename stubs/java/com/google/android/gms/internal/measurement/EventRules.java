// Stand-in for Google Play services measurement internals (event rules), which no registry serves; only the members this code calls.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public class EventRules {
    public final Outcome outcome = new Outcome();

    public boolean evaluate(RuleEvent event) throws EvaluationException {
        return false;
    }

    public static class Outcome {
        public String editedName = "";
        public String originalName = "";
        public final ArrayList createdEvents = new ArrayList();
    }
}
