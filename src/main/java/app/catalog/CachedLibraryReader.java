/*
 * Decides whether the library catalog comes from a cached file or from a new HTTP request, and
 * reports the outcome to a CacheController. read() marks the reader busy and tells each library
 * observer to show a loading overlay. It then either checks the cached file's existence and age,
 * or queues a GET for the library that carries the stored ETag as If-none-match or asks for
 * no-cache. finishRead handles a read that ended with an IOException and saveResponse handles a
 * successful one; each hands a file or an error to the controller and clears the busy flag. The
 * ETag and the last access time are kept through PersistentDetails, and a callback must be
 * assigned before read() is called.
 */
package app.catalog;

import app.api.ApiClient;
import app.http.ApiRequest;

import app.bookshelf.BookshelfController;
import app.bookshelf.BookshelfRefreshTask;
import app.bookshelf.LibraryObserver;
import app.bookshelf.ShelfView;
import kotlin.jvm.internal.Intrinsics;

import auth.CallbackAdapter;
import auth.HttpClient;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

public final class CachedLibraryReader {
    public final HttpClient client;
    public final ApiClient api;
    public final DetailsStore preferences;
    public final File libraryFile;
    /**
     * Largest cache age in milliseconds. A cache counts as fresh only while its age is strictly
     * below this value.
     */
    public final long maxAgeMillis;
    /**
     * True while a read is in progress. It is set and cleared under the instance lock, so a second
     * read() call returns at once instead of starting another request.
     */
    public boolean reading;
    /**
     * Receives the cached file or the error; read() throws while this is still null.
     */
    public CacheController callback;

    public CachedLibraryReader(
        final HttpClient client, final ApiClient api, final DetailsStore preferences,
        final File libraryFile, final long maxAgeSeconds
    ) {
        this.client = client;
        this.api = api;
        this.preferences = preferences;
        this.libraryFile = libraryFile;
        // Seconds are converted once here in long arithmetic; for example 3600 seconds becomes
        // 3600000 ms.
        this.maxAgeMillis = maxAgeSeconds * 1000;
    }

    /**
     * Falls back to the cache after an IOException. If the option is not NO_CACHE and a fresh
     * cached file exists, the controller gets the file; otherwise it gets the error. For example,
     * with ALLOW, a file written ten minutes ago and a one-hour limit, the cached file is
     * scheduled.
     */
    public static final void finishRead(final CachedLibraryReader cacheReader, final CacheOption option, final IOException ex) {
        if (option == CacheOption.NO_CACHE || !cacheReader.hasCachedFile() || !cacheReader.isCacheFresh()) {
            // Report the error if the cache can't be used.
            final CacheController callback = cacheReader.callback;
            Intrinsics.checkNotNull(callback);
            callback.handleError(option, ex);
        }
        else {
            // If we have a cache file to use and it's fresh,
            // call the delegate to read from the cache.
            final CacheController cacheCallback = cacheReader.callback;
            Intrinsics.checkNotNull(cacheCallback);
            final File file = cacheReader.libraryFile;
            Intrinsics.checkNotNull(file);
            cacheCallback.scheduleCache(option, file);
        }
        // The flag is cleared only after the controller has been called, so a concurrent read()
        // returns early while this result is still being delivered.
        synchronized (cacheReader) {
            cacheReader.reading = false;
        }
    }

    /**
     * Records the current time as the access date and stores the given ETag, which restarts the
     * freshness window that isCacheFresh checks. It then schedules the library file with the
     * controller.
     */
    public static final void saveResponse(
        final CachedLibraryReader cacheReader, final CacheOption option, final String eTag
    ) {
        final DetailsStore preferences = cacheReader.preferences;
        Intrinsics.checkNotNull(preferences);
        final Date date = new Date();
        final PersistentDetails persistentDetails = (PersistentDetails) preferences;
        // Each edit is applied with SharedPreferences.apply(), which updates the in-memory values
        // at once and writes them to disk in the background.
        persistentDetails.preferences.edit().putLong(PersistentDetails.ACCESS_DATE_KEY, date.getTime()).apply();
        persistentDetails.preferences.edit().putString(PersistentDetails.ETAG_KEY, eTag).apply();
        final CacheController callback = cacheReader.callback;
        Intrinsics.checkNotNull(callback);
        final File file = cacheReader.libraryFile;
        Intrinsics.checkNotNull(file);
        callback.scheduleCache(option, file);
        synchronized (cacheReader) {
            cacheReader.reading = false;
        }
    }

    /**
     * True only when the path exists and is a regular file, so a directory at that path counts as
     * no cache.
     */
    public final boolean hasCachedFile() {
        final File libraryFile = this.libraryFile;
        Intrinsics.checkNotNull(libraryFile);
        return libraryFile.exists() && libraryFile.isFile();
    }

    /**
     * Age is the current time minus the stored access date. A missing date reads as 0 and yields
     * false. Example: a date saved 30 minutes ago with a one-hour limit gives 1800000 < 3600000,
     * so the cache is fresh; a cache exactly one hour old is stale.
     */
    public final boolean isCacheFresh() {
        Date date;
        final Date currentDate = date = new Date();
        final DetailsStore preferences = this.preferences;
        Intrinsics.checkNotNull(preferences);
        final PersistentDetails persistentDetails = (PersistentDetails) preferences;
        final String accessDateKey = PersistentDetails.ACCESS_DATE_KEY;
        final long savedTime = persistentDetails.preferences.getLong(accessDateKey, 0L);
        if (savedTime == 0L) {
            date = null;
        }
        else {
            date = new Date(savedTime);
        }
        return date != null && currentDate.getTime() - date.getTime() < this.maxAgeMillis;
    }

    /**
     * Starts a library read for the given option. Only one read runs at a time: a call made while
     * reading is true returns without notifying anyone.
     */
    public final void read(final CacheOption cacheOption) {
        final CacheController cacheController;
        synchronized (this) {
            cacheController = this.callback;
            if (cacheController == null) {
                throw new RuntimeException("Reader instance must have a delegate before calling read() or readWithoutCache()");
            }
            if (this.reading) {
                return;
            }
            this.reading = true;
        }
        // Inform the observers that the update process has started.
        Iterator iterator = cacheController.service.getObservers().iterator();
        while (iterator.hasNext()) {
            final LibraryObserver libraryObserver = (LibraryObserver) iterator.next();
            final BookshelfController controller = libraryObserver.controller;
            ShelfView view = controller.view;
            Intrinsics.checkNotNull(view);
            BookshelfActivity activity = (BookshelfActivity) view;
            activity.runOnUiThread(new BookshelfRefreshTask(activity, BookshelfRefreshTask.SHOW_OVERLAY));
            // A forced refresh also shows a toast on each observer's activity.
            if (cacheOption == CacheOption.NO_CACHE) {
                ShelfView toastView = controller.view;
                Intrinsics.checkNotNull(toastView);
                BookshelfActivity toastActivity = (BookshelfActivity) toastView;
                toastActivity.runOnUiThread(new BookshelfRefreshTask(toastActivity, BookshelfRefreshTask.SHOW_TOAST));
            }
        }
        // When only the cache may be used, read it if it is fresh
        // or report an error.
        if (cacheOption == CacheOption.CACHE_ONLY) {
            if (this.hasCachedFile() && this.isCacheFresh()) {
                final CacheController cacheCallback = this.callback;
                Intrinsics.checkNotNull(cacheCallback);
                final CacheOption cacheOnly = CacheOption.CACHE_ONLY;
                final File file = this.libraryFile;
                Intrinsics.checkNotNull(file);
                cacheCallback.scheduleCache(cacheOnly, file);
            }
            else {
                final CacheController errorCallback = this.callback;
                Intrinsics.checkNotNull(errorCallback);
                final CacheOption cacheOnly = CacheOption.CACHE_ONLY;
                errorCallback.handleError(cacheOnly, new IOException("Library file does not exist or is out of date."));
            }
            // CACHE_ONLY finishes synchronously on this thread, so the flag is cleared here rather
            // than by finishRead or saveResponse.
            synchronized (this) {
                this.reading = false;
            }
        }
        else {
            // Go ahead and check for updates, using an ETag if allowed.
            final boolean allowETag = cacheOption == CacheOption.ALLOW;
            // Create a client request for the library.
            ApiClient api = this.api;
            Intrinsics.checkNotNull(api);
            ApiRequest apiRequest = api.requests.method("GET").path("/api/v1/library?optimize");
            final DetailsStore detailsStore = this.preferences;
            Intrinsics.checkNotNull(detailsStore);
            final PersistentDetails persistentDetails = (PersistentDetails) detailsStore;
            String string = persistentDetails.preferences.getString(PersistentDetails.ETAG_KEY, null);
            if (allowETag) {
                // Add the ETag if we have a cached library file.
                if (this.hasCachedFile() && string != null) {
                    apiRequest = apiRequest.header("If-none-match", string);
                }
            }
            else {
                apiRequest = apiRequest.header("Cache-control", "no-cache");
            }
            // Start the library request.
            final HttpClient client = this.client;
            Intrinsics.checkNotNull(client);
            // The request is queued and this method returns at once, with reading still true.
            client.enqueue(apiRequest, new CallbackAdapter(this, cacheOption));
        }
    }
}
