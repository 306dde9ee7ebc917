// Stand-in for Google Play services measurement internals (a rule evaluation error), which no registry serves; only the members this code calls.
package com.google.android.gms.internal.measurement;

public class EvaluationException extends Exception {
}
