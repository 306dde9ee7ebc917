/*
 * Builds the application's object graph by hand. The constructor turns eleven module instances
 * into a chain of providers, where each provider is built from providers assigned earlier, so the
 * order of assignments is the dependency order. The constructor itself calls no get. The first
 * requests come from build, which asks six providers for their objects and hands them to the
 * presenter module to produce a BookshelfController. config and contextProvider feed many later
 * factories, and authenticatedClientProvider is shared by five of them.
 */
package app.di;

import app.adapter.ProviderAdapter;

import app.di2.AppModule;
import app.di2.ApplicationContextProvider;
import app.di2.ClientModule;
import app.di2.ClientProviderFactory;
import app.di2.EventModule;
import app.di2.FacebookModule;
import app.di2.LibraryModule;
import app.di2.LibraryProviderFactory;
import app.di2.NetworkModule;
import app.di2.NetworkProviderFactory;
import app.di2.PresenterModule;
import app.di2.ReaderModule;
import app.di2.RequestModule;
import app.di2.ServiceProviderFactory;
import app.di2.StorageModule;
import app.di2.StorageProviderFactory;
import app.di2.UserCompositeProviderFactory;
import app.di2.UserModule;
import app.di2.UserProviderFactory;

import app.tasks.ActionBarContext;
import app.tasks.DualProviderFactory;

import app.archive.ArchiveHashManager;
import app.bookshelf.BookshelfController;
import app.catalog.LibraryController;
import app.ebook.ArchiveDownloadManager;
import app.events.EventStoreProvider;
import app.factory.TripleProviderFactory;
import app.inject.ProvisionChecks;
import app.inject.SingletonProvider;
import app.user.BookmarkStore;
import app.user.UserPreferencesStore;

import javax.inject.Provider;

public final class AppComponent {
    /**
     * Kept because build calls providePresenter on it; the provider fields alone cannot produce
     * the BookshelfController.
     */
    public final PresenterModule module;
    public final StorageModule scope;
    /**
     * Every provider field is a raw Provider, so get returns Object and callers such as build must
     * cast it; a wrong cast fails only at run time with ClassCastException.
     */
    public final Provider applicationProvider;
    public final Provider sharedPreferencesProvider;
    public final Provider userDetailsProvider;
    public final Provider facebookProvider;
    public final Provider httpClient;
    public final Provider api;
    public final Provider requestExecutorProvider;
    public final Provider config;
    /**
     * Built directly over config with selector 0, and passed on only to the factory behind
     * authenticatedClientProvider.
     */
    public final ProviderAdapter refreshRequestFactoryProvider;
    public final Provider userSessionProvider;
    public final Provider authenticatedClientProvider;
    public final Provider detailsStoreProvider;
    public final Provider contextProvider;
    public final Provider libraryFileProvider;
    public final Provider libraryReaderProvider;
    public final Provider libraryProvider;
    public final Provider archiveDirectoryProvider;
    public final Provider extractDirectoryProvider;
    public final Provider archiveManagerProvider;
    public final Provider archiveHashManagerProvider;
    public final Provider eventsDirectoryProvider;
    public final Provider eventDispatcherProvider;
    public final Provider preferencesDirectoryProvider;
    public final Provider userPreferencesProvider;
    public final Provider bookmarksDirectoryProvider;
    public final Provider bookmarkStoreProvider;
    public final Provider httpCacheDirectoryProvider;
    public final Provider cacheClientProvider;
    public final Provider coverImageServiceProvider;
    public final Provider appContextProvider;
    public final Provider notificationReaderProvider;
    public final Provider notificationsLoaderProvider;
    public final Provider requestServiceProvider;
    public final Provider userDependenciesProvider;
    public final Provider loginManagerProvider;
    public final Provider baseUrlProvider;

    /**
     * The same module can back several providers; networkModule alone is handed to seven
     * factories, and userModule to seven as well.
     */
    public AppComponent(AppModule appModule, ClientModule clientModule, RequestModule requestModule, StorageModule storageModule, EventModule eventModule, NetworkModule networkModule, FacebookModule facebookModule, LibraryModule libraryModule, ReaderModule readerModule, PresenterModule presenterModule, UserModule userModule) {
        this.module = presenterModule;
        this.scope = storageModule;
        // Every provider except refreshRequestFactoryProvider goes through
        // SingletonProvider.wrap. refreshRequestFactoryProvider is a
        // ProviderAdapter over config.
        applicationProvider = SingletonProvider.wrap(new ApplicationContextProvider(appModule, 0));
        // The first provider built from another one: selector 13 over applicationProvider. It then
        // feeds the userDetails, userSession, detailsStore and archiveHashManager providers.
        sharedPreferencesProvider = SingletonProvider.wrap(new ActionBarContext(appModule, 13, applicationProvider));
        userDetailsProvider = SingletonProvider.wrap(new UserProviderFactory(userModule, sharedPreferencesProvider, 0));
        facebookProvider = SingletonProvider.wrap(new ActionBarContext(facebookModule, 16, applicationProvider));
        // The trailing int selects what a factory builds, so one class serves several fields. For
        // example, NetworkProviderFactory with 0, 1 and 2 backs baseUrlProvider, httpClient and config,
        // and ActionBarContext takes 13 to 17.
        httpClient = SingletonProvider.wrap(new NetworkProviderFactory(networkModule, 1));
        // api reads httpClient, so httpClient is assigned on the line above; moving it below would
        // read a blank final field before assignment and fail to compile.
        api = SingletonProvider.wrap(new ClientProviderFactory(networkModule, httpClient, 0));
        requestExecutorProvider = SingletonProvider.wrap(new ActionBarContext(clientModule, 14, api));
        config = SingletonProvider.wrap(new NetworkProviderFactory(networkModule, 2));
        // Needs config, which is why config is assigned just before it rather than next to the
        // other NetworkProviderFactory fields.
        refreshRequestFactoryProvider = new ProviderAdapter(config, 0);
        userSessionProvider = SingletonProvider.wrap(new UserProviderFactory(userModule, sharedPreferencesProvider, 1));
        // Built by ServiceProviderFactory selector 2 from api, requestExecutorProvider,
        // refreshRequestFactoryProvider and userSessionProvider. It is then reused by the library
        // reader, archive manager, event dispatcher, request service and user dependencies
        // providers.
        authenticatedClientProvider = SingletonProvider.wrap(new ServiceProviderFactory(networkModule, api, requestExecutorProvider, refreshRequestFactoryProvider, userSessionProvider, 2));
        detailsStoreProvider = SingletonProvider.wrap(new LibraryProviderFactory(libraryModule, sharedPreferencesProvider, 0));
        // Same ApplicationContextProvider class as applicationProvider but selector 1 instead of
        // 0, so it is a separate provider; the directory providers below take this one.
        contextProvider = SingletonProvider.wrap(new ApplicationContextProvider(appModule, 1));
        libraryFileProvider = SingletonProvider.wrap(new LibraryProviderFactory(libraryModule, contextProvider, 2));
        libraryReaderProvider = SingletonProvider.wrap(new ServiceProviderFactory(libraryModule, authenticatedClientProvider, config, detailsStoreProvider, libraryFileProvider, 3));
        // Chain traced: detailsStoreProvider (selector 0) and libraryFileProvider (selector 2)
        // feed libraryReaderProvider (ServiceProviderFactory 3), which feeds this provider
        // (LibraryProviderFactory 1).
        libraryProvider = SingletonProvider.wrap(new LibraryProviderFactory(libraryModule, libraryReaderProvider, 1));
        archiveDirectoryProvider = SingletonProvider.wrap(new StorageProviderFactory(storageModule, contextProvider, 0));
        extractDirectoryProvider = SingletonProvider.wrap(new StorageProviderFactory(storageModule, contextProvider, 2));
        archiveManagerProvider = SingletonProvider.wrap(new ServiceProviderFactory(storageModule, authenticatedClientProvider, config, archiveDirectoryProvider, extractDirectoryProvider, 0));
        archiveHashManagerProvider = SingletonProvider.wrap(new StorageProviderFactory(storageModule, sharedPreferencesProvider, 1));
        eventsDirectoryProvider = SingletonProvider.wrap(new ActionBarContext(eventModule, 15, contextProvider));
        eventDispatcherProvider = SingletonProvider.wrap(new ServiceProviderFactory(eventModule, authenticatedClientProvider, config, userDetailsProvider, eventsDirectoryProvider, 1));
        preferencesDirectoryProvider = SingletonProvider.wrap(new UserProviderFactory(userModule, contextProvider, 3));
        // This and bookmarkStoreProvider share userDetailsProvider but take different directory
        // providers (UserProviderFactory 3 and 2) and composite selectors 1 and 0.
        userPreferencesProvider = SingletonProvider.wrap(new UserCompositeProviderFactory(userModule, userDetailsProvider, preferencesDirectoryProvider, 1));
        bookmarksDirectoryProvider = SingletonProvider.wrap(new UserProviderFactory(userModule, contextProvider, 2));
        bookmarkStoreProvider = SingletonProvider.wrap(new UserCompositeProviderFactory(userModule, userDetailsProvider, bookmarksDirectoryProvider, 0));
        httpCacheDirectoryProvider = SingletonProvider.wrap(new ClientProviderFactory(networkModule, contextProvider, 2));
        // Depends on httpCacheDirectoryProvider rather than httpClient, so it forms a chain
        // separate from api; coverImageServiceProvider uses it next.
        cacheClientProvider = SingletonProvider.wrap(new ClientProviderFactory(networkModule, httpCacheDirectoryProvider, 1));
        coverImageServiceProvider = SingletonProvider.wrap(new TripleProviderFactory(storageModule, cacheClientProvider, config, contextProvider, 6));
        appContextProvider = SingletonProvider.wrap(new ServiceProviderFactory(userModule, libraryProvider, userDetailsProvider, userPreferencesProvider, userSessionProvider, 4));
        // Built from api rather than authenticatedClientProvider, and then wrapped again by
        // notificationsLoaderProvider below.
        notificationReaderProvider = SingletonProvider.wrap(new DualProviderFactory(readerModule, api, config, 11));
        notificationsLoaderProvider = SingletonProvider.wrap(new ActionBarContext(readerModule, 17, notificationReaderProvider));
        requestServiceProvider = SingletonProvider.wrap(new DualProviderFactory(requestModule, authenticatedClientProvider, config, 10));
        userDependenciesProvider = SingletonProvider.wrap(new TripleProviderFactory(userModule, authenticatedClientProvider, config, userDetailsProvider, 7));
        // Assigned right after userDependenciesProvider, which it takes together with
        // requestExecutorProvider and userSessionProvider.
        loginManagerProvider = SingletonProvider.wrap(new TripleProviderFactory(clientModule, requestExecutorProvider, userSessionProvider, userDependenciesProvider, 5));
        // Takes only networkModule, so no other dependency in the constructor forces it to come
        // last.
        baseUrlProvider = SingletonProvider.wrap(new NetworkProviderFactory(networkModule, 0));
    }

    /**
     * Each call asks six providers for their objects and casts them. It returns the presenter's
     * result after it has passed through ProvisionChecks.checkProvided, and returns nothing if
     * that call throws.
     */
    public final BookshelfController build() {
        // The argument order must match providePresenter's parameters: library, archive download,
        // archive hash, event store, user preferences, bookmarks.
        BookshelfController bookshelfController = module.providePresenter((LibraryController) libraryProvider.get(), (ArchiveDownloadManager) archiveManagerProvider.get(), (ArchiveHashManager) archiveHashManagerProvider.get(), (EventStoreProvider) eventDispatcherProvider.get(), (UserPreferencesStore) userPreferencesProvider.get(), (BookmarkStore) bookmarkStoreProvider.get());
        ProvisionChecks.checkProvided(bookshelfController);
        return bookshelfController;
    }
}
