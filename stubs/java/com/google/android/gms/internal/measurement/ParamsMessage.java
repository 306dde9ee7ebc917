// Stand-in for Google Play services measurement internals (a parameter message), which no registry serves; only the members this code calls.
package com.google.android.gms.internal.measurement;

public class ParamsMessage {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setTimestampMillis(long millis, ParamsMessage message) {
    }

    public byte[] toByteArray() {
        return new byte[0];
    }

    public static class Builder {
        public Object instance = new ParamsMessage();

        public void copyOnWrite() {
        }

        public void addParam(ParamItem.Builder param) {
        }

        public Object build() {
            return instance;
        }
    }
}
