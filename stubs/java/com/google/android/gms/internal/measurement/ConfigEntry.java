// Stand-in for Google Play services measurement internals (a config entry), which no registry serves; only the members this code calls.
package com.google.android.gms.internal.measurement;

public class ConfigEntry {
    public int getCount() {
        return 0;
    }
}
