/*
 * Provider for StorageModule bindings that need one input. Id 0 gives the archive directory and
 * any id above 1 the extract directory, both from a Context; id 1 builds the ArchiveHashManager
 * from SharedPreferences.
 */
package app.di2;

import dagger.internal.Preconditions;

import android.content.Context;
import android.content.SharedPreferences;

import app.archive.ArchiveHashManager;

import java.io.File;

import javax.inject.Provider;

public final class StorageProviderFactory implements Provider {
    public final Provider provider;
    public final StorageModule module;
    public final int id;

    public StorageProviderFactory(StorageModule storageModule, Provider provider, int i) {
        this.id = i;
        this.module = storageModule;
        this.provider = provider;
    }

    /**
     * Serves only the two directory ids; every id other than 0 falls to the extract directory, so
     * get() must handle id 1 before calling this.
     */
    public final File provideFile() {
        int i = this.id;
        StorageModule storageModule = this.module;
        Provider provider = this.provider;
        switch (i) {
            case 0:
                Context context = (Context) provider.get();
                // Example: files directory /f gives /f/archives; other ids with cache directory /c
                // give /c/extracted.
                File provideArchiveDirectory = storageModule.provideArchiveDirectory(context);
                Preconditions.checkNotNullFromProvides(provideArchiveDirectory);
                return provideArchiveDirectory;
            default:
                Context appContext = (Context) provider.get();
                File provideExtractDirectory = storageModule.provideExtractDirectory(appContext);
                Preconditions.checkNotNullFromProvides(provideExtractDirectory);
                return provideExtractDirectory;
        }
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0: {
                return provideFile();
            }
            case 1: {
                // For id 1 the provider must supply SharedPreferences, not the Context the other
                // ids expect; a mismatch throws ClassCastException here.
                SharedPreferences preferences = (SharedPreferences) this.provider.get();
                ArchiveHashManager provideArchiveHashStore = module.provideArchiveHashStore(preferences);
                Preconditions.checkNotNullFromProvides(provideArchiveHashStore);
                return provideArchiveHashStore;
            }
            default: {
                return provideFile();
            }
        }
    }
}
