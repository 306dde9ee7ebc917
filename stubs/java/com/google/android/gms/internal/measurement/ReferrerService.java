// Stand-in for Google Play services measurement internals (the install-referrer service), which no registry serves; only the members this code calls.
package com.google.android.gms.internal.measurement;

public interface ReferrerService {
}
