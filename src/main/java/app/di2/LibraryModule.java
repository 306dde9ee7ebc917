/*
 * Dagger module that assembles the library stack. It builds a PersistentDetails store over
 * SharedPreferences and a CachedLibraryReader from the authenticated client, ApiClient, details
 * store, a library.json file and a fixed cache time. A LibraryController then runs that reader
 * with a BookParser on its own executor.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.ApiClient;
import app.catalog.BookParser;
import app.catalog.CachedLibraryReader;
import app.catalog.DetailsStore;
import app.catalog.LibraryController;
import app.catalog.PersistentDetails;

import auth.HttpClient;

import dagger.Provides;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Named;
import javax.inject.Singleton;

public final class LibraryModule {
    /**
     * 604800, the number of seconds in seven days; it is handed unchanged to the
     * CachedLibraryReader built here.
     */
    public static final int CACHE_TTL;

    static {
        new LibraryModuleConstructorHelper(0);
        CACHE_TTL = 7 * 24 * 60 * 60;
    }

    @Provides
    @Singleton
    public final CachedLibraryReader provideLibraryReader(@Named("authenticated") HttpClient httpClient, ApiClient requestFactory, DetailsStore details, @Named("library") File libraryFile) {
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(requestFactory, "requestFactory");
        Intrinsics.checkNotNullParameter(details, "details");
        Intrinsics.checkNotNullParameter(libraryFile, "libraryFile");
        return new CachedLibraryReader(httpClient, requestFactory, details, libraryFile, CACHE_TTL);
    }

    @Provides
    @Singleton
    public final LibraryController provideLibrary(CachedLibraryReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // A new single-thread executor per call, so the controller's submitted tasks run one at a
        // time in submission order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        BookParser parser = new BookParser();
        return new LibraryController(reader, parser, executor);
    }

    @Provides
    @Named("library")
    @Singleton
    public final File provideLibraryFile(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The file sits in app-private internal storage, which, unlike the cache directory, the
        // system does not clear on its own.
        return new File(context.getFilesDir(), "library.json");
    }

    @Provides
    @Singleton
    public final DetailsStore provideLibraryPreferences(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        return new PersistentDetails(preferences);
    }

    public LibraryModule() {}
}
