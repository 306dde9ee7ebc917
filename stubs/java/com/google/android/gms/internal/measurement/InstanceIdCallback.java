// Stand-in for Google Play services measurement internals, which no registry serves; only the members this code calls.
package com.google.android.gms.internal.measurement;

public interface InstanceIdCallback {
}
