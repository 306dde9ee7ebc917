/*
 * Provider for LibraryModule bindings, each built from one upstream provider whose type depends on
 * id. Id 0 turns SharedPreferences into the DetailsStore, 1 turns a CachedLibraryReader into the
 * LibraryController, and any other id turns a Context into the library.json file.
 */
package app.di2;

import dagger.internal.Preconditions;

import android.content.Context;
import android.content.SharedPreferences;

import app.catalog.CachedLibraryReader;
import app.catalog.DetailsStore;
import app.catalog.LibraryController;

import java.io.File;

import javax.inject.Provider;

public final class LibraryProviderFactory implements Provider {
    public final Provider provider;
    public final LibraryModule module;
    public final int id;

    public LibraryProviderFactory(LibraryModule libraryModule, Provider provider, int i) {
        this.id = i;
        this.module = libraryModule;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        int i = this.id;
        LibraryModule libraryModule = this.module;
        Provider provider = this.provider;
        switch (i) {
            case 0:
                // A provider of the wrong type for this id fails here with ClassCastException, not
                // at wiring time.
                SharedPreferences preferences = (SharedPreferences) provider.get();
                DetailsStore provideLibraryPreferences = libraryModule.provideLibraryPreferences(preferences);
                Preconditions.checkNotNullFromProvides(provideLibraryPreferences);
                return provideLibraryPreferences;
            case 1:
                CachedLibraryReader reader = (CachedLibraryReader) provider.get();
                LibraryController provideLibrary = libraryModule.provideLibrary(reader);
                // Each get() with id 1 calls provideLibrary again, creating a new controller and
                // executor every time.
                Preconditions.checkNotNullFromProvides(provideLibrary);
                return provideLibrary;
            default:
                Context context = (Context) provider.get();
                File file = libraryModule.provideLibraryFile(context);
                Preconditions.checkNotNullFromProvides(file);
                return file;
        }
    }
}
