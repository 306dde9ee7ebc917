/*
 * Handles the server's reply to an event upload by clearing acknowledged entries from a store's
 * pending set. The body is parsed with the store's registry Gson into a map from keys to
 * DownloadProgress lists. Entries under created and conflicts are removed while holding the
 * store's lock, and then the store is persisted. An empty body, a missing registry or a parse
 * error ends the call with no changes.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import auth.HttpCallback;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import app.net.Response;

import store.ProgressListener;

public final class EventSyncListener extends HttpCallback {
    public final ProgressListener store;

    public EventSyncListener(ProgressListener store) {
        this.store = store;
    }

    // Failures are ignored.
    @Override
    public final void onFailure(IOException exception) {
    }

    @Override
    public final void onResponse(Response response) {
        ProgressListener store = this.store;
        String body = response.bodyString();
        Intrinsics.checkNotNull(body);
        if (body.length() == 0) {
            return;
        }
        Map map = null;
        try {
            EventModuleRegistry eventModuleRegistry = (EventModuleRegistry) store.moduleRegistry;
            if (eventModuleRegistry != null) {
                String responseBody = response.bodyString();
                Intrinsics.checkNotNull(responseBody);
                Type type = new TypeToken<Map<String, java.util.List<DownloadProgress>>>() {}.getType();
                // Any exception while parsing, including malformed JSON, is swallowed by the catch
                // below and leaves pending untouched.
                map = (Map) eventModuleRegistry.registry.fromJson(responseBody, type);
            }
            if (map == null) {
                return;
            }
        } catch (Exception unused) {
            return;
        }
        boolean hasCreated = false;
        // Example: a body holding only created with two records removes both from pending and
        // persists. A body with neither created nor conflicts returns before persist, while a key
        // that is present with an empty list still leads to persist.
        if (map.containsKey("created")) {
            Collection collection = (Collection) map.get("created");
            if (collection != null && (true ^ collection.isEmpty())) {
                synchronized (store) {
                    ((HashSet) store.pending).removeAll(collection);
                }
            }
            hasCreated = true;
        }
        if (map.containsKey("conflicts")) {
            Collection conflictIds = (Collection) map.get("conflicts");
            if (conflictIds != null && (true ^ conflictIds.isEmpty())) {
                synchronized (store) {
                    ((HashSet) store.pending).removeAll(conflictIds);
                }
            }
        } else if (!hasCreated) {
            return;
        }
        store.persist();
    }
}
