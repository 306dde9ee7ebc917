/*
 * Coordinates the bookshelf screen by tying the library catalog, the archive download manager, the
 * hash store, the bookmark store and the user preference store to a ShelfView, which every UI call
 * casts to BookshelfActivity. The context and view fields are assigned from outside; openBook
 * needs context for REMOTE books, and every UI path needs view to be non-null. start() registers a
 * LibraryObserver with the library, installs a new ArchiveObserver as the download manager's host
 * and fetches the event store. Choosing a shelf or category writes it to the library, and
 * syncPreferences then copies the selected ids into the stored preferences.
 */
package app.bookshelf;

import android.content.Context;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;
import androidx.activity.MultiTaskRunnable;
import androidx.emoji2.text.BookTaskRunnable;
import app.archive.ArchiveHashManager;
import app.deeplink.DeepLink;
import app.catalog.Book;
import app.catalog.BookCollection;
import app.catalog.Language;
import app.catalog.LibraryController;
import app.catalog.Level;
import app.ebook.ArchiveDownloadManager;
import app.ebook.DownloadState;
import app.events.EventStoreProvider;
import app.user.BookmarkStore;
import app.user.JsonUserPreferences;
import app.user.UserPreferences;
import app.user.UserPreferencesStore;
import network.ConnectivityChecker;
import store.ProgressListener;

public final class BookshelfController {
    public final ArchiveDownloadManager archiveManager;
    public DeepLink pendingDeepLink;
    public final ArchiveHashManager archiveHashManager;
    public final BookmarkStore bookmarkRegistry;
    /**
     * Used by openBook for the connectivity check; opening a REMOTE book while this is null makes
     * checkNotNull throw.
     */
    public Context context;
    /**
     * Null until start() assigns it from eventDispatcherFactory; each start() call fetches it
     * again.
     */
    public ProgressListener eventDispatcher;
    public final EventStoreProvider eventDispatcherFactory;
    /**
     * Created on the first start(); later calls remove and re-add this same instance, so repeated
     * starts leave one registration.
     */
    public LibraryObserver libraryObserver;
    public final LibraryController library;
    /**
     * Must be a BookshelfActivity and non-null whenever a callback reaches the UI, because each
     * use casts it after checkNotNull.
     */
    public ShelfView view;
    public final UserPreferencesStore userPreferences;

    /**
     * Throws on a null for any of the six collaborators; context, view, libraryObserver and
     * eventDispatcher stay null until assigned or until start() runs.
     */
    public BookshelfController(LibraryController libraryController, ArchiveDownloadManager archiveDownloadManager, ArchiveHashManager archiveHashManager, EventStoreProvider eventDispatcherFactory, UserPreferencesStore userPreferencesStore, BookmarkStore bookmarkStore) {
        Intrinsics.checkNotNullParameter(libraryController, "library");
        Intrinsics.checkNotNullParameter(archiveDownloadManager, "archiveManager");
        Intrinsics.checkNotNullParameter(archiveHashManager, "archiveHashManager");
        Intrinsics.checkNotNullParameter(eventDispatcherFactory, "eventDispatcherFactory");
        Intrinsics.checkNotNullParameter(userPreferencesStore, "userPreferences");
        Intrinsics.checkNotNullParameter(bookmarkStore, "bookmarkRegistry");
        this.library = libraryController;
        this.archiveManager = archiveDownloadManager;
        this.archiveHashManager = archiveHashManager;
        this.eventDispatcherFactory = eventDispatcherFactory;
        this.userPreferences = userPreferencesStore;
        this.bookmarkRegistry = bookmarkStore;
    }

    /**
     * Sets the library's collection, then syncPreferences stores its collectionId in lineSpacing,
     * saving only if it changed.
     */
    public final void addShelf(BookCollection collection) {
        this.library.setCollection(collection);
        syncPreferences();
    }

    /**
     * Same flow as addShelf for the language, whose id ends up in the stored fontSize.
     */
    public final void addCategory(Language language) {
        this.library.setLanguage(language);
        syncPreferences();
    }

    /**
     * Checks each of the library's current books in list order and keeps those whose download
     * state equals downloadState, returning a read-only list that is empty when none match. For
     * books A LOCAL, B REMOTE and C LOCAL with LOCAL requested, the result is [A, C]. A null book
     * list from the library throws.
     */
    public final List<Book> booksByStatus(DownloadState downloadState) {
        ArrayList<Book> arrayList = new ArrayList<>();
        List books = this.library.getBooks();
        Intrinsics.checkNotNull(books);
        for (Book book : (List<Book>) books) {
            if (this.archiveManager.getState(book) == downloadState) {
                arrayList.add(book);
            }
        }
        List<Book> unmodifiableList = Collections.unmodifiableList(arrayList);
        Intrinsics.checkNotNullExpressionValue(unmodifiableList, "unmodifiableList(filtered)");
        return unmodifiableList;
    }

    /**
     * REMOTE books are downloaded only when online. An offline tap shows the download error
     * instead. When showProgress is true, the progress overlay is shown before the download is queued.
     * PENDING and DOWNLOADING books ask whether to stop the download. LOCAL books are opened on
     * the archive executor. Any other state does nothing.
     */
    public final void openBook(Book book, boolean showProgress) {
        if (this.archiveManager.getState(book) == DownloadState.REMOTE) {
            Context context = this.context;
            Intrinsics.checkNotNull(context);
            if (!ConnectivityChecker.isOnline(context)) {
                ShelfView shelfView = this.view;
                Intrinsics.checkNotNull(shelfView);
                ((BookshelfActivity) shelfView).showDownloadError(book);
                return;
            } else {
                if (showProgress) {
                    ShelfView refreshView = this.view;
                    Intrinsics.checkNotNull(refreshView);
                    BookshelfActivity bookshelfActivity = (BookshelfActivity) refreshView;
                    // runOnUiThread runs the overlay task at once when already on the UI thread
                    // and posts it otherwise.
                    bookshelfActivity.runOnUiThread(new BookshelfRefreshTask(bookshelfActivity, BookshelfRefreshTask.SHOW_OVERLAY));
                }
                this.archiveManager.enqueue(book);
            }
        } else {
            // PENDING and DOWNLOADING skip to the stop-download prompt at the end; of the
            // remaining states, only LOCAL does any work.
            if (this.archiveManager.getState(book) != DownloadState.PENDING && this.archiveManager.getState(book) != DownloadState.DOWNLOADING) {
                if (this.archiveManager.getState(book) == DownloadState.LOCAL) {
                    BookmarkStore bookmarkStore = this.bookmarkRegistry;
                    bookmarkStore.getClass();
                    // Look up the saved page for this book, defaulting to the first page.
                    int pageNumber;
                    // A stored page is read through Number.intValue, so a saved 42 gives
                    // pageNumber 42 and a missing sku gives 1.
                    synchronized (bookmarkStore.bookmarks) {
                        if (bookmarkStore.bookmarks.containsKey(book.sku)) {
                            Object page = bookmarkStore.bookmarks.get(book.sku);
                            Intrinsics.checkNotNull(page);
                            pageNumber = ((Number) page).intValue();
                        } else {
                            pageNumber = 1;
                        }
                    }
                    // Only this book's entry is dropped; other books keep their pages.
                    synchronized (bookmarkStore.bookmarks) {
                        bookmarkStore.bookmarks.remove(book.sku);
                    }
                    // From here the page lives only in pageNumber, carried by the ReadErrorDialog;
                    // opening the book again before a new bookmark is saved starts at page 1.
                    ShelfView openView = this.view;
                    Intrinsics.checkNotNull(openView);
                    BookshelfActivity openingActivity = (BookshelfActivity) openView;
                    // The UI update for this book is requested before the background task is
                    // submitted.
                    openingActivity.runOnUiThread(new BookStatusRunnable(openingActivity, book, 0));
                    ArchiveDownloadManager archiveDownloads = this.archiveManager;
                    ReadErrorDialog readErrorDialog = new ReadErrorDialog(this, book, pageNumber);
                    archiveDownloads.getClass();
                    // The executor must be non-null; submitting to it lets openBook return without
                    // waiting for the task.
                    Executor executor = archiveDownloads.executor;
                    Intrinsics.checkNotNull(executor);
                    executor.execute(new BookTaskRunnable(archiveDownloads, book, readErrorDialog, 3));
                    return;
                }
                return;
            }
            ShelfView stopView = this.view;
            Intrinsics.checkNotNull(stopView);
            ((BookshelfActivity) stopView).confirmStopDownload(book);
        }
    }

    /**
     * Deletes the book through the download manager, then removes its sku from
     * archiveHashManager.hashes; the sku is checked for null under the name isbn before removal.
     */
    public final void deleteBook(Book book) {
        Intrinsics.checkNotNullParameter(book, "book");
        this.archiveManager.delete(book);
        ArchiveHashManager archiveHashManager = this.archiveHashManager;
        archiveHashManager.getClass();
        String sku = book.sku;
        Intrinsics.checkNotNullParameter(sku, "isbn");
        archiveHashManager.hashes.remove(sku);
    }

    /**
     * Can run more than once: each call gives the bookmark store a MultiTaskRunnable on its own
     * executor without waiting for it, and keeps the library observer as one registered instance.
     */
    public final void start() {
        BookmarkStore bookmarkStore = this.bookmarkRegistry;
        bookmarkStore.getClass();
        bookmarkStore.executor.execute(new MultiTaskRunnable(9, bookmarkStore));
        LibraryObserver libraryObserver = this.libraryObserver;
        LibraryController libraryController = this.library;
        if (libraryObserver != null) {
            // Both observer edits lock libraryController itself, the same monitor
            // SearchQueryListener holds while changing searchText.
            synchronized (libraryController) {
                libraryController.observers.remove(libraryObserver);
            }
        } else {
            this.libraryObserver = new LibraryObserver(this);
        }
        LibraryObserver currentLibraryObserver = this.libraryObserver;
        Intrinsics.checkNotNull(currentLibraryObserver);
        synchronized (libraryController) {
            libraryController.observers.add(currentLibraryObserver);
        }
        // Each call makes a new ArchiveObserver, replacing any host set earlier.
        ArchiveObserver observer = new ArchiveObserver(this);
        this.archiveManager.host = observer;
        this.eventDispatcher = this.eventDispatcherFactory.getEventStore();
    }

    /**
     * Copies three library selections into the stored preferences: the language id into fontSize,
     * the collectionId into lineSpacing and the level id into pageSpacing, with 0 for any
     * selection that is null. Each step reloads the preferences, compares, and calls saveAsync
     * only on a change; for example, language id 3 over fontSize 3 saves nothing, while
     * collectionId 7 over lineSpacing 0 triggers one save.
     */
    public final void syncPreferences() {
        int selectedId;
        LibraryController libraryController = this.library;
        Language language = libraryController.getLanguage();
        if (language != null) {
            selectedId = language.id;
        } else {
            selectedId = 0;
        }
        UserPreferencesStore userPreferencesStore = this.userPreferences;
        // The store must be a JsonUserPreferences, and its preferences must be non-null after
        // loadPreferences.
        JsonUserPreferences jsonUserPreferences = (JsonUserPreferences) userPreferencesStore;
        jsonUserPreferences.loadPreferences();
        UserPreferences userPreferences = jsonUserPreferences.preferences;
        Intrinsics.checkNotNull(userPreferences);
        if (userPreferences.fontSize != selectedId) {
            UserPreferences changedPreferences = jsonUserPreferences.preferences;
            Intrinsics.checkNotNull(changedPreferences);
            changedPreferences.fontSize = selectedId;
            jsonUserPreferences.saveAsync();
        }
        BookCollection collection = libraryController.getCollection();
        if (collection != null) {
            selectedId = collection.collectionId;
        } else {
            selectedId = 0;
        }
        JsonUserPreferences collectionStore = (JsonUserPreferences) userPreferencesStore;
        collectionStore.loadPreferences();
        UserPreferences collectionPreferences = collectionStore.preferences;
        Intrinsics.checkNotNull(collectionPreferences);
        if (collectionPreferences.lineSpacing != selectedId) {
            UserPreferences changedPreferences = collectionStore.preferences;
            Intrinsics.checkNotNull(changedPreferences);
            changedPreferences.lineSpacing = selectedId;
            collectionStore.saveAsync();
        }
        Level level = libraryController.getLevel();
        if (level != null) {
            selectedId = level.id;
        } else {
            selectedId = 0;
        }
        JsonUserPreferences levelStore = (JsonUserPreferences) userPreferencesStore;
        levelStore.loadPreferences();
        UserPreferences levelPreferences = levelStore.preferences;
        Intrinsics.checkNotNull(levelPreferences);
        if (levelPreferences.pageSpacing != selectedId) {
            UserPreferences changedPreferences = levelStore.preferences;
            Intrinsics.checkNotNull(changedPreferences);
            changedPreferences.pageSpacing = selectedId;
            levelStore.saveAsync();
        }
    }
}
