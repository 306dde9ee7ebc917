// Stand-in for Google Play services measurement internals (parcel helpers), which no registry serves; only the members this code calls.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static void writeBundle(Parcel parcel, Bundle bundle) {
    }

    public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
        return null;
    }
}
