package app.di2;

import dagger.internal.Preconditions;

import app.api.ApiClient;
import app.client.RequestExecutor;
import app.catalog.CachedLibraryReader;
import app.catalog.DetailsStore;
import app.catalog.LibraryController;
import app.ebook.ArchiveDownloadManager;
import app.events.EventStoreProvider;
import app.refresh.RefreshRequestFactory;
import app.user.AppContext;
import app.user.SessionStore;
import app.user.UserDetails;
import app.user.UserPreferencesStore;

import auth.HttpClient;

import java.io.File;

import javax.inject.Provider;

/**
 * One class serves five bindings. The id picks both the module type that module is cast to and
 * what each of the four providers must supply. A mismatch shows up only as a ClassCastException
 * inside get().
 */
public final class ServiceProviderFactory implements Provider {
    public final Provider clientProvider;
    public final Provider requestProvider;
    public final Provider fileProvider;
    public final Provider fileProvider2;
    public final int id;
    public final Object module;

    public ServiceProviderFactory(Object module, Provider clientProvider, Provider requestProvider, Provider fileProvider, Provider fileProvider2, int i) {
        this.id = i;
        this.module = module;
        this.clientProvider = clientProvider;
        this.requestProvider = requestProvider;
        this.fileProvider = fileProvider;
        this.fileProvider2 = fileProvider2;
    }

    @Override
    public final Object get() {
        int i = this.id;
        // The local names do not match the roles. Each provider carries whatever the case below
        // casts it to.
        Provider fileProvider_ = this.requestProvider;
        Provider fileProvider_3 = this.fileProvider2;
        Provider fileProvider_2 = this.fileProvider;
        Provider provider = this.clientProvider;
        Object obj = this.module;
        switch (i) {
            case 0: {
                StorageModule storageModule = (StorageModule) obj;
                HttpClient client = (HttpClient) provider.get();
                ApiClient requestFactory = (ApiClient) fileProvider_.get();
                File file = (File) fileProvider_2.get();
                // fileProvider feeds the archiveDirectory parameter and fileProvider2 feeds
                // extractDirectory, whatever the local names suggest.
                File archiveDirectory = (File) fileProvider_3.get();
                ArchiveDownloadManager archiveManager = storageModule.provideArchiveManager(client, requestFactory, file, archiveDirectory);
                Preconditions.checkNotNullFromProvides(archiveManager);
                return archiveManager;
            }
            // For this id, fileProvider must give UserDetails and fileProvider2 the events
            // directory.
            case 1: {
                EventModule eventModule = (EventModule) obj;
                HttpClient client2 = (HttpClient) provider.get();
                ApiClient requestFactory2 = (ApiClient) fileProvider_.get();
                UserDetails userDetails = (UserDetails) fileProvider_2.get();
                File directory = (File) fileProvider_3.get();
                EventStoreProvider presenterFactory = eventModule.provideEventDispatcher(client2, requestFactory2, userDetails, directory);
                Preconditions.checkNotNullFromProvides(presenterFactory);
                return presenterFactory;
            }
            // Builds the authenticated client. Its inputs include the basic client and the
            // RequestExecutor, which is itself built on the basic client.
            case 2: {
                NetworkModule networkModule = (NetworkModule) obj;
                HttpClient client3 = (HttpClient) provider.get();
                RequestExecutor authenticator = (RequestExecutor) fileProvider_.get();
                RefreshRequestFactory refreshRequestFactory = (RefreshRequestFactory) fileProvider_2.get();
                SessionStore userSession = (SessionStore) fileProvider_3.get();
                HttpClient client4 = networkModule.provideAuthenticatedClient(client3, authenticator, refreshRequestFactory, userSession);
                Preconditions.checkNotNullFromProvides(client4);
                return client4;
            }
            case 3: {
                LibraryModule libraryModule = (LibraryModule) obj;
                HttpClient client5 = (HttpClient) provider.get();
                ApiClient requestFactory3 = (ApiClient) fileProvider_.get();
                DetailsStore details = (DetailsStore) fileProvider_2.get();
                // For this id, fileProvider2 must supply the library.json file that the reader is
                // built with.
                File libraryFile = (File) fileProvider_3.get();
                CachedLibraryReader reader = libraryModule.provideLibraryReader(client5, requestFactory3, details, libraryFile);
                Preconditions.checkNotNullFromProvides(reader);
                return reader;
            }
            // Any id above 3 lands here and expects a UserModule. clientProvider then supplies the
            // LibraryController, not a client.
            default: {
                UserModule userModule = (UserModule) obj;
                LibraryController library = (LibraryController) provider.get();
                UserDetails userDetails2 = (UserDetails) fileProvider_.get();
                UserPreferencesStore userPreferences = (UserPreferencesStore) fileProvider_2.get();
                SessionStore userSession2 = (SessionStore) fileProvider_3.get();
                AppContext bookmarks = userModule.provideBookmarks(library, userDetails2, userPreferences, userSession2);
                Preconditions.checkNotNullFromProvides(bookmarks);
                return bookmarks;
            }
        }
    }
}
