package store;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.io.FileUtils;

import app.api.ApiClient;
import app.events.DownloadProgress;
import app.events.EventModuleRegistry;
import app.events.EventSyncListener;
import app.http.ApiRequest;
import app.tasks.TaskRunnable;
import auth.HttpClient;

/**
 * The user's pending usage events, kept as a JSON array in one file (cacheDir/events/events-<user>.json).
 * Reports are added on a background thread (TaskRunnable kinds 5 and 6: load, add, save, notify);
 * notifying uploads them.
 */
public final class ProgressListener {
    private static final Type EVENT_LIST = new TypeToken<List<DownloadProgress>>() {}.getType();
    private static final Type EVENT_SET = new TypeToken<Set<DownloadProgress>>() {}.getType();

    public final EventModuleRegistry moduleRegistry;
    public final HttpClient client;
    public final ApiClient apiClient;
    public final File file;
    public final HashSet<DownloadProgress> pending = new HashSet<>();
    /** The same set as pending. */
    public final HashSet<DownloadProgress> pendingEvents = pending;
    private final Executor executor = Executors.newSingleThreadExecutor();

    public ProgressListener(EventModuleRegistry moduleRegistry, HttpClient client, ApiClient apiClient, File file) {
        this.moduleRegistry = moduleRegistry;
        this.client = client;
        this.apiClient = apiClient;
        this.file = file;
    }

    public void report(DownloadProgress event) {
        executor.execute(new TaskRunnable(this, 6, event));
    }

    public void reportAll(Collection<DownloadProgress> events) {
        executor.execute(new TaskRunnable(this, 5, events));
    }

    /** Replaces the pending set with the file's events; a missing or unreadable file leaves it as it is. */
    public synchronized void load() {
        if (!file.isFile()) {
            return;
        }
        try {
            List<DownloadProgress> events = moduleRegistry.registry.fromJson(
                    FileUtils.readFileToString(file, StandardCharsets.UTF_8), EVENT_LIST);
            pending.clear();
            if (events != null) {
                pending.addAll(events);
            }
        } catch (IOException | JsonParseException e) {
        }
    }

    public synchronized void save() {
        try {
            FileUtils.writeStringToFile(file, moduleRegistry.registry.toJson(pending, EVENT_SET), StandardCharsets.UTF_8);
        } catch (IOException e) {
        }
    }

    public void persist() {
        save();
    }

    /** Sends the pending events in one POST; the answer (EventSyncListener) drops the ones the server took. */
    public void notifyChanged() {
        String body;
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            body = moduleRegistry.registry.toJson(pending, EVENT_SET);
        }
        ApiRequest request = apiClient.template.path("/api/v1/events/").header("Content-type", "application/json");
        client.enqueue(new ApiRequest("POST", request.url, request.headers, body), new EventSyncListener(this));
    }
}
