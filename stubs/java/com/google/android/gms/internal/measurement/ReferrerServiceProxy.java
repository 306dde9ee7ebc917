// Stand-in for Google Play services measurement internals (the install-referrer service proxy), which no registry serves; only the members this code calls.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;

public class ReferrerServiceProxy implements ReferrerService {
    public Parcel obtainData() {
        return Parcel.obtain();
    }

    public Parcel transact(Parcel data, int code) {
        return data;
    }
}
