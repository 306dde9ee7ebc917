// Stand-in for Google Play services measurement internals (a parameter), which no registry serves; only the members this code calls.
package com.google.android.gms.internal.measurement;

public class ParamItem {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public void setName(String name) {
        }
    }
}
