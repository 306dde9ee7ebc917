/*
 * Hands out the event store for the signed-in account, backed by a per-user JSON file. The store
 * is created lazily and cached together with its file, so repeated calls reuse it until the
 * username, and with it the file path, changes.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import app.api.ApiClient;

import app.di2.UserDetailsHolder;
import app.user.PersistentUserDetails;
import app.user.UserDetails;

import auth.HttpClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import store.ProgressListener;

import app.text.Strings;

public final class EventStoreProvider {
    public final HttpClient client;
    public File currentFile;
    public ProgressListener currentStore;
    public final ApiClient eventsApi;
    public final UserDetails accountDetails;
    public final UserDetailsHolder storage;

    public EventStoreProvider(HttpClient httpClient, ApiClient apiClient, UserDetails userDetails, UserDetailsHolder userDetailsHolder) {
        this.client = httpClient;
        this.eventsApi = apiClient;
        this.accountDetails = userDetails;
        this.storage = userDetailsHolder;
    }

    public final ProgressListener getEventStore() {
        UserDetails userDetails = this.accountDetails;
        Intrinsics.checkNotNull(userDetails);
        // Only accounts of type 3 get a store; any other type returns null and leaves the cache
        // untouched. Both the details and the holder must be non-null PersistentUserDetails, or
        // the checks and casts throw.
        if (((PersistentUserDetails) userDetails).getAccountType() != 3) {
            return null;
        }
        UserDetailsHolder eventsStorage = this.storage;
        Intrinsics.checkNotNull(eventsStorage);
        String string = ((PersistentUserDetails) eventsStorage.userDetails).preferences
                .getString("com.talnenex.Bookshelf.user.PersistentUserDetails.USERNAME", "");
        Intrinsics.checkNotNull(string);
        try {
            // Encoding keeps the username usable inside a file name: a space becomes +, and a
            // missing username is read as empty and yields events-.json. UTF-8 is a required
            // charset, so the catch does not fire for it.
            string = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        File file = new File(eventsStorage.directory, Strings.concat("events-", string, ".json"));
        // A new store is created whenever the user's events file changes.
        if (!Intrinsics.areEqual(file, this.currentFile)) {
            // File equality compares paths, so the same user keeps one store and one
            // EventModuleRegistry across calls.
            this.currentStore = new ProgressListener(new EventModuleRegistry(), this.client, this.eventsApi, file);
            this.currentFile = file;
        }
        return this.currentStore;
    }

    /** The reader's name for getEventStore. */
    public final ProgressListener createLogger() {
        return getEventStore();
    }
}
