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
    public final PresenterModule module;
    public final StorageModule scope;
    public final Provider clock;
    public final Provider executor;
    public final Provider gateway;
    public final Provider repository;
    public final Provider httpClient;
    public final Provider api;
    public final Provider store;
    public final Provider config;
    public final ProviderAdapter cache;
    public final Provider logger;
    public final Provider session;
    public final Provider parser;
    public final Provider prefs;
    public final Provider migrator;
    public final Provider syncer;
    public final Provider reporter;
    public final Provider queue;
    public final Provider uploader;
    public final Provider scheduler;
    public final Provider notifier;
    public final Provider resolver;
    public final Provider controller;
    public final Provider monitor;
    public final Provider tracker;
    public final Provider indexer;
    public final Provider publisher;
    public final Provider encoder;
    public final Provider decoder;
    public final Provider validator;
    public final Provider exporter;
    public final Provider importer;
    public final Provider linker;
    public final Provider renderer;
    public final Provider dispatcher;
    public final Provider mediator;
    public final Provider factory;

    /**
     * Assignment order is dependency order: each provider receives fields set above it. Java
     * rejects reading a blank final field before it is assigned, so a line cannot move above a
     * field it uses.
     */
    public AppComponent(AppModule appModule, ClientModule clientModule, RequestModule requestModule, StorageModule storageModule, EventModule eventModule, NetworkModule networkModule, FacebookModule facebookModule, LibraryModule libraryModule, ReaderModule readerModule, PresenterModule presenterModule, UserModule userModule) {
        this.module = presenterModule;
        this.scope = storageModule;
        // Every provider except cache goes through SingletonProvider.wrap. cache is a
        // ProviderAdapter over config.
        clock = SingletonProvider.wrap(new ApplicationContextProvider(appModule, 0));
        executor = SingletonProvider.wrap(new ActionBarContext(appModule, 13, clock));
        gateway = SingletonProvider.wrap(new UserProviderFactory(userModule, executor, 0));
        repository = SingletonProvider.wrap(new ActionBarContext(facebookModule, 16, clock));
        // The trailing int selects what a factory builds, so one class serves several fields. For
        // example, NetworkProviderFactory with 0, 1 and 2 backs factory, httpClient and config,
        // and ActionBarContext takes 13 to 17.
        httpClient = SingletonProvider.wrap(new NetworkProviderFactory(networkModule, 1));
        api = SingletonProvider.wrap(new ClientProviderFactory(networkModule, httpClient, 0));
        store = SingletonProvider.wrap(new ActionBarContext(clientModule, 14, api));
        config = SingletonProvider.wrap(new NetworkProviderFactory(networkModule, 2));
        cache = new ProviderAdapter(config, 0);
        logger = SingletonProvider.wrap(new UserProviderFactory(userModule, executor, 1));
        session = SingletonProvider.wrap(new ServiceProviderFactory(networkModule, api, store, cache, logger, 2));
        parser = SingletonProvider.wrap(new LibraryProviderFactory(libraryModule, executor, 0));
        prefs = SingletonProvider.wrap(new ApplicationContextProvider(appModule, 1));
        migrator = SingletonProvider.wrap(new LibraryProviderFactory(libraryModule, prefs, 2));
        syncer = SingletonProvider.wrap(new ServiceProviderFactory(libraryModule, session, config, parser, migrator, 3));
        reporter = SingletonProvider.wrap(new LibraryProviderFactory(libraryModule, syncer, 1));
        queue = SingletonProvider.wrap(new StorageProviderFactory(storageModule, prefs, 0));
        uploader = SingletonProvider.wrap(new StorageProviderFactory(storageModule, prefs, 2));
        scheduler = SingletonProvider.wrap(new ServiceProviderFactory(storageModule, session, config, queue, uploader, 0));
        notifier = SingletonProvider.wrap(new StorageProviderFactory(storageModule, executor, 1));
        resolver = SingletonProvider.wrap(new ActionBarContext(eventModule, 15, prefs));
        controller = SingletonProvider.wrap(new ServiceProviderFactory(eventModule, session, config, gateway, resolver, 1));
        monitor = SingletonProvider.wrap(new UserProviderFactory(userModule, prefs, 3));
        tracker = SingletonProvider.wrap(new UserCompositeProviderFactory(userModule, gateway, monitor, 1));
        indexer = SingletonProvider.wrap(new UserProviderFactory(userModule, prefs, 2));
        publisher = SingletonProvider.wrap(new UserCompositeProviderFactory(userModule, gateway, indexer, 0));
        encoder = SingletonProvider.wrap(new ClientProviderFactory(networkModule, prefs, 2));
        decoder = SingletonProvider.wrap(new ClientProviderFactory(networkModule, encoder, 1));
        validator = SingletonProvider.wrap(new TripleProviderFactory(storageModule, decoder, config, prefs, 6));
        exporter = SingletonProvider.wrap(new ServiceProviderFactory(userModule, reporter, gateway, tracker, logger, 4));
        importer = SingletonProvider.wrap(new DualProviderFactory(readerModule, api, config, 11));
        linker = SingletonProvider.wrap(new ActionBarContext(readerModule, 17, importer));
        renderer = SingletonProvider.wrap(new DualProviderFactory(requestModule, session, config, 10));
        dispatcher = SingletonProvider.wrap(new TripleProviderFactory(userModule, session, config, gateway, 7));
        mediator = SingletonProvider.wrap(new TripleProviderFactory(clientModule, store, logger, dispatcher, 5));
        factory = SingletonProvider.wrap(new NetworkProviderFactory(networkModule, 0));
    }

    /**
     * Each call fetches from the six providers and has the presenter module build a controller
     * from them. The result must pass ProvisionChecks.checkProvided before it is returned.
     */
    public final BookshelfController build() {
        BookshelfController bookshelfController = module.providePresenter((LibraryController) reporter.get(), (ArchiveDownloadManager) scheduler.get(), (ArchiveHashManager) notifier.get(), (EventStoreProvider) controller.get(), (UserPreferencesStore) tracker.get(), (BookmarkStore) publisher.get());
        ProvisionChecks.checkProvided(bookshelfController);
        return bookshelfController;
    }
}
