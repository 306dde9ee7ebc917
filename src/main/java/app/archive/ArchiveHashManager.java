/*
 * The saved sku-to-hash JSON is loaded into the hashes map once, in the constructor.
 */
package app.archive;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The archive hash (sku to archiveHash) of each downloaded book, kept in preferences under
 * HASHES_KEY as one JSON object.
 */
public final class ArchiveHashManager {
    public static final String HASHES_KEY = "com.talnenex.Bookshelf.util.ArchiveHashManager.archiveHashDict";

    public final Map<String, String> hashes = new HashMap<>();
    public final SharedPreferences preferences;
    public final Gson json = new Gson();
    public boolean updatePending;

    public ArchiveHashManager(SharedPreferences preferences) {
        this.preferences = preferences;
        // A null preferences object is accepted and, like a missing key, leaves the map empty.
        String stored = preferences == null ? null : preferences.getString(HASHES_KEY, null);
        if (stored != null) {
            // Gson returns null for stored JSON such as the literal null, which the check below
            // skips. Malformed JSON throws JsonSyntaxException out of the constructor.
            Map<String, String> saved = json.fromJson(stored, new TypeToken<HashMap<String, String>>() {}.getType());
            if (saved != null) {
                hashes.putAll(saved);
            }
        }
    }
}
