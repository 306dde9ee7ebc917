/*
 * Wraps SharedPreferences as the DetailsStore that CachedLibraryReader casts to, and names the two
 * keys under which the library ETag and last access time are stored.
 */
package app.catalog;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PersistentDetails implements DetailsStore {
    public static final String ETAG_KEY;
    public static final String ACCESS_DATE_KEY;
    public final SharedPreferences preferences;

    static {
        new Constants(0);
        ETAG_KEY = "com.talnenex.Bookshelf.library.PersistentDetails.ETAG";
        ACCESS_DATE_KEY = "com.talnenex.Bookshelf.library.PersistentDetails.ACCESS_DATE";
    }

    public PersistentDetails(final SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        this.preferences = preferences;
    }
}
