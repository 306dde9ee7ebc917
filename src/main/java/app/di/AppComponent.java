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
import app.user.BookmarkStore;
import app.user.UserPreferencesStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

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
        // Every provider except cache goes through DoubleCheck.provider. cache is a
        // ProviderAdapter over config.
        clock = DoubleCheck.provider(new ApplicationContextProvider(appModule, 0));
        executor = DoubleCheck.provider(new ActionBarContext(appModule, 13, clock));
        gateway = DoubleCheck.provider(new UserProviderFactory(userModule, executor, 0));
        repository = DoubleCheck.provider(new ActionBarContext(facebookModule, 16, clock));
        // The trailing int selects what a factory builds, so one class serves several fields. For
        // example, NetworkProviderFactory with 0, 1 and 2 backs factory, httpClient and config,
        // and ActionBarContext takes 13 to 17.
        httpClient = DoubleCheck.provider(new NetworkProviderFactory(networkModule, 1));
        api = DoubleCheck.provider(new ClientProviderFactory(networkModule, httpClient, 0));
        store = DoubleCheck.provider(new ActionBarContext(clientModule, 14, api));
        config = DoubleCheck.provider(new NetworkProviderFactory(networkModule, 2));
        cache = new ProviderAdapter(config, 0);
        logger = DoubleCheck.provider(new UserProviderFactory(userModule, executor, 1));
        session = DoubleCheck.provider(new ServiceProviderFactory(networkModule, api, store, cache, logger, 2));
        parser = DoubleCheck.provider(new LibraryProviderFactory(libraryModule, executor, 0));
        prefs = DoubleCheck.provider(new ApplicationContextProvider(appModule, 1));
        migrator = DoubleCheck.provider(new LibraryProviderFactory(libraryModule, prefs, 2));
        syncer = DoubleCheck.provider(new ServiceProviderFactory(libraryModule, session, config, parser, migrator, 3));
        reporter = DoubleCheck.provider(new LibraryProviderFactory(libraryModule, syncer, 1));
        queue = DoubleCheck.provider(new StorageProviderFactory(storageModule, prefs, 0));
        uploader = DoubleCheck.provider(new StorageProviderFactory(storageModule, prefs, 2));
        scheduler = DoubleCheck.provider(new ServiceProviderFactory(storageModule, session, config, queue, uploader, 0));
        notifier = DoubleCheck.provider(new StorageProviderFactory(storageModule, executor, 1));
        resolver = DoubleCheck.provider(new ActionBarContext(eventModule, 15, prefs));
        controller = DoubleCheck.provider(new ServiceProviderFactory(eventModule, session, config, gateway, resolver, 1));
        monitor = DoubleCheck.provider(new UserProviderFactory(userModule, prefs, 3));
        tracker = DoubleCheck.provider(new UserCompositeProviderFactory(userModule, gateway, monitor, 1));
        indexer = DoubleCheck.provider(new UserProviderFactory(userModule, prefs, 2));
        publisher = DoubleCheck.provider(new UserCompositeProviderFactory(userModule, gateway, indexer, 0));
        encoder = DoubleCheck.provider(new ClientProviderFactory(networkModule, prefs, 2));
        decoder = DoubleCheck.provider(new ClientProviderFactory(networkModule, encoder, 1));
        validator = DoubleCheck.provider(new TripleProviderFactory(storageModule, decoder, config, prefs, 6));
        exporter = DoubleCheck.provider(new ServiceProviderFactory(userModule, reporter, gateway, tracker, logger, 4));
        importer = DoubleCheck.provider(new DualProviderFactory(readerModule, api, config, 11));
        linker = DoubleCheck.provider(new ActionBarContext(readerModule, 17, importer));
        renderer = DoubleCheck.provider(new DualProviderFactory(requestModule, session, config, 10));
        dispatcher = DoubleCheck.provider(new TripleProviderFactory(userModule, session, config, gateway, 7));
        mediator = DoubleCheck.provider(new TripleProviderFactory(clientModule, store, logger, dispatcher, 5));
        factory = DoubleCheck.provider(new NetworkProviderFactory(networkModule, 0));
    }

    /**
     * Each call fetches from the six providers and has the presenter module build a controller
     * from them. The result must pass Preconditions.checkNotNullFromProvides before it is returned.
     */
    public final BookshelfController build() {
        BookshelfController bookshelfController = module.providePresenter((LibraryController) reporter.get(), (ArchiveDownloadManager) scheduler.get(), (ArchiveHashManager) notifier.get(), (EventStoreProvider) controller.get(), (UserPreferencesStore) tracker.get(), (BookmarkStore) publisher.get());
        Preconditions.checkNotNullFromProvides(bookshelfController);
        return bookshelfController;
    }
}
