/*
 * Provider shared by bindings that each need four inputs. Id picks which module the Object field
 * is cast to and which of its methods is called; the four providers are read in order, first to
 * fourth, and passed as that method's arguments. Id 0 builds the ArchiveDownloadManager, 1 the
 * EventStoreProvider, 2 the authenticated HttpClient, 3 the CachedLibraryReader and any other id
 * the AppContext. Wiring a module or provider of the wrong type for an id compiles but fails at
 * the cast with ClassCastException.
 */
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

public final class ServiceProviderFactory implements Provider {
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    /**
     * Selects the branch in get(); final, so one instance always builds the same binding.
     */
    public final int id;
    /**
     * Typed as Object so one class can serve five modules; its real class must match the id.
     */
    public final Object module;

    /**
     * The providers keep the order of the chosen module method's parameters, so they must be
     * passed in that order.
     */
    public ServiceProviderFactory(Object module, Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, int i) {
        this.id = i;
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {
        // Each provider carries whatever the case below casts it to.
        switch (id) {
            // Both directories are File, so swapping thirdProvider and fourthProvider would still
            // run but exchange the archive and extract locations.
            case 0: {
                StorageModule storageModule = (StorageModule) module;
                HttpClient client = (HttpClient) firstProvider.get();
                ApiClient requestFactory = (ApiClient) secondProvider.get();
                File archiveDirectory = (File) thirdProvider.get();
                File extractDirectory = (File) fourthProvider.get();
                ArchiveDownloadManager archiveManager = storageModule.provideArchiveManager(client, requestFactory, archiveDirectory, extractDirectory);
                // Checks each result non-null before returning, as Dagger requires for @Provides
                // methods that are not @Nullable.
                Preconditions.checkNotNullFromProvides(archiveManager);
                return archiveManager;
            }
            // For this id, thirdProvider must give UserDetails and fourthProvider the events
            // directory.
            case 1: {
                EventModule eventModule = (EventModule) module;
                HttpClient authenticatedClient = (HttpClient) firstProvider.get();
                ApiClient requestFactory = (ApiClient) secondProvider.get();
                UserDetails userDetails = (UserDetails) thirdProvider.get();
                File directory = (File) fourthProvider.get();
                // The EventModule call builds a new UserDetailsHolder for the events directory on
                // each get().
                EventStoreProvider eventStoreProvider = eventModule.provideEventDispatcher(authenticatedClient, requestFactory, userDetails, directory);
                Preconditions.checkNotNullFromProvides(eventStoreProvider);
                return eventStoreProvider;
            }
            case 2: {
                // firstProvider must give the "basic" client that the refresher wraps, not the
                // "authenticated" client this id produces.
                NetworkModule networkModule = (NetworkModule) module;
                HttpClient basicClient = (HttpClient) firstProvider.get();
                RequestExecutor authenticator = (RequestExecutor) secondProvider.get();
                RefreshRequestFactory refreshRequestFactory = (RefreshRequestFactory) thirdProvider.get();
                SessionStore userSession = (SessionStore) fourthProvider.get();
                HttpClient authenticatedClient = networkModule.provideAuthenticatedClient(basicClient, authenticator, refreshRequestFactory, userSession);
                Preconditions.checkNotNullFromProvides(authenticatedClient);
                return authenticatedClient;
            }
            case 3: {
                // firstProvider here must be the "authenticated" client, matching the @Named
                // qualifier on provideLibraryReader.
                LibraryModule libraryModule = (LibraryModule) module;
                HttpClient authenticatedClient = (HttpClient) firstProvider.get();
                ApiClient requestFactory = (ApiClient) secondProvider.get();
                DetailsStore details = (DetailsStore) thirdProvider.get();
                // For this id, fourthProvider must supply the library.json file that the reader is
                // built with.
                File libraryFile = (File) fourthProvider.get();
                // Every get() reads all four providers again before building a new reader.
                CachedLibraryReader reader = libraryModule.provideLibraryReader(authenticatedClient, requestFactory, details, libraryFile);
                Preconditions.checkNotNullFromProvides(reader);
                return reader;
            }
            // Any id above 3 lands here and expects a UserModule. firstProvider then supplies the
            // LibraryController, not a client.
            default: {
                UserModule userModule = (UserModule) module;
                LibraryController library = (LibraryController) firstProvider.get();
                UserDetails userDetails = (UserDetails) secondProvider.get();
                UserPreferencesStore userPreferences = (UserPreferencesStore) thirdProvider.get();
                SessionStore userSession = (SessionStore) fourthProvider.get();
                AppContext bookmarks = userModule.provideBookmarks(library, userDetails, userPreferences, userSession);
                Preconditions.checkNotNullFromProvides(bookmarks);
                return bookmarks;
            }
        }
    }
}
