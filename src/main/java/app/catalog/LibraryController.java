/*
 * Holds the loaded book catalog and the current selection (language, level, category, collection
 * and search text), and builds the visible book list from them. The constructor gives the reader a
 * CacheController built around this controller as its callback. applyResult moves downloaded
 * archives into place, restores saved selections from user preferences and updates each observer's
 * activity; handleResult hides the overlay and then, depending on the option, retries from the
 * cache or shows an error dialog. Each setter clears the selections that no longer apply, and all
 * but setCategory post updateBooks to the executor, which filters the catalog and asks each
 * observer's activity to refresh its list. Shared fields are guarded by the instance lock, and
 * observers are always read through a copied snapshot.
 */
package app.catalog;

import android.app.AlertDialog;

import app.di2.ArchiveFileFactory;
import app.bookshelf.BackgroundTaskRunnable;
import app.bookshelf.BookSlugRunnable;
import app.bookshelf.BookshelfController;
import app.bookshelf.BookshelfMenuClickListener;
import app.bookshelf.BookshelfRefreshTask;
import app.bookshelf.LibraryObserver;
import app.bookshelf.NoOpDialogClickListener;
import app.bookshelf.ShelfView;
import app.events.DownloadProgress;
import app.ebook.ArchiveDownloadManager;
import app.ebook.DownloadState;
import app.ebook.ArchiveDownloadSource;
import kotlin.jvm.internal.Intrinsics;
import app.user.JsonUserPreferences;
import app.user.UserPreferences;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

import store.ProgressListener;

public final class LibraryController {
    public final CachedLibraryReader reader;
    public final BookParser catalogParser;
    public final Executor executor;
    /**
     * LibraryObserver entries. Callers read them through getObservers(), which copies the set
     * under the lock.
     */
    public final HashSet observers;

    public String searchText;
    public Language language;
    public Level level;
    public Category category;
    public BookCollection collection;

    /**
     * Current catalog, replaced by reset(); it is non-null once the constructor has run.
     */
    public BookCatalog state;
    /**
     * Filtered list shown to observers. updateBooks replaces it as a whole, and it starts as an
     * empty list.
     */
    public List books;
    public String catalogHash;

    public LibraryController(CachedLibraryReader reader, BookParser catalogParser, ExecutorService executor) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        this.reader = reader;
        this.catalogParser = catalogParser;
        this.executor = executor;
        // The callback is set under the reader's lock, the same lock read() holds when it checks
        // that a callback exists.
        CacheController cacheController = new CacheController(this);
        synchronized (reader) {
            reader.callback = cacheController;
        }
        this.books = Collections.emptyList();
        this.observers = new HashSet();
        // Starts with no selection and a new BookCatalog.
        this.reset();
    }

    /**
     * For each observer, hides the loading overlay and then acts on the option. CACHE_ONLY starts
     * a cache-only read if the loaded catalog has no languages; NO_CACHE shows a dialog that
     * cannot be cancelled; ALLOW shows one that can. A null option only hides the overlay.
     */
    public static final void handleResult(final LibraryController library, final CacheOption option) {
        Iterator it = library.getObservers().iterator();
        while (it.hasNext()) {
            BookshelfController controller = ((LibraryObserver) it.next()).controller;
            ShelfView view = controller.view;
            Intrinsics.checkNotNull(view);
            final BookshelfActivity activity = (BookshelfActivity) view;
            activity.runOnUiThread(new BookshelfRefreshTask(activity, BookshelfRefreshTask.HIDE_OVERLAY));
            if (option == null) {
                continue;
            }
            switch (option) {
                case CACHE_ONLY: {
                    final LibraryController lib = controller.library;
                    boolean isEmpty;
                    // Only the emptiness check holds the library lock; the read is started after
                    // the lock is released.
                    synchronized (lib) {
                        BookCatalog catalog = lib.state;
                        Intrinsics.checkNotNull(catalog);
                        isEmpty = catalog.languages.isEmpty();
                    }
                    if (isEmpty) {
                        CacheOption cacheOnly = CacheOption.CACHE_ONLY;
                        lib.reader.read(cacheOnly);
                    }
                    break;
                }
                case NO_CACHE: {
                    ShelfView requiredView = controller.view;
                    Intrinsics.checkNotNull(requiredView);
                    BookshelfActivity requiredActivity = (BookshelfActivity) requiredView;
                    AlertDialog.Builder builder = new AlertDialog.Builder(requiredActivity);
                    builder.setTitle(requiredActivity.getString(R.string.alert_error_reading_library_required_title));
                    builder.setMessage(requiredActivity.getString(R.string.alert_error_reading_library_required_message));
                    builder.setPositiveButton(requiredActivity.getString(R.string.button_ok), new BookshelfMenuClickListener(requiredActivity, 2));
                    // With cancelling disabled, the dialog can only be closed through its OK
                    // button.
                    builder.setCancelable(false);
                    requiredActivity.showDialog(builder);
                    break;
                }
                case ALLOW: {
                    ShelfView errorView = controller.view;
                    Intrinsics.checkNotNull(errorView);
                    BookshelfActivity errorActivity = (BookshelfActivity) errorView;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(errorActivity);
                    dialogBuilder.setTitle(errorActivity.getString(R.string.alert_error_reading_library_title));
                    dialogBuilder.setMessage(errorActivity.getString(R.string.alert_error_reading_library_message));
                    dialogBuilder.setPositiveButton(errorActivity.getString(R.string.button_ok), new NoOpDialogClickListener(1));
                    dialogBuilder.setCancelable(true);
                    errorActivity.showDialog(dialogBuilder);
                    break;
                }
            }
        }
    }

    /**
     * Runs once per observer in a fixed order: archive files are settled, saved language,
     * collection and level are restored, the overlay is hidden, a background task is posted for
     * NO_CACHE, and a progress event may be sent.
     */
    public static final void applyResult(final LibraryController parent, final boolean catalogChanged, final CacheOption option) {
        Iterator it = parent.getObservers().iterator();
        while (it.hasNext()) {
            final LibraryObserver observer = (LibraryObserver) it.next();
            final BookshelfController controller = observer.controller;
            final ArchiveDownloadManager downloadManager = controller.archiveManager;
            List books = controller.library.getAllBooks();
            Intrinsics.checkNotNull(books);
            // Move archives found in the secondary store into the primary store
            synchronized (downloadManager.bookStates) {
                for (Book value : (List<Book>) books) {
                    final ArchiveDownloadSource archiveDir = downloadManager.primaryStore;
                    Intrinsics.checkNotNull(archiveDir);
                    File archive = ((ArchiveFileFactory) archiveDir).createArchiveFile(value);
                    final ArchiveDownloadSource tempDir = downloadManager.secondaryStore;
                    Intrinsics.checkNotNull(tempDir);
                    File retry = ((ArchiveFileFactory) tempDir).createArchiveFile(value);
                    // A copy found in the secondary store is moved to the primary path.
                    // FileUtils.moveFile fails if the target already exists, and in that case, or
                    // on any other move failure, the secondary copy is deleted and the primary
                    // file is kept.
                    if (retry.exists() && retry.isFile()) {
                        try {
                            FileUtils.moveFile(retry, archive);
                        } catch (IOException unused) {
                            FileUtils.deleteQuietly(retry);
                        }
                    }
                    // Any book whose primary archive is present afterwards is marked LOCAL,
                    // whether it was just moved or was already there; books without one keep their
                    // current state.
                    if (archive.exists() && archive.isFile()) {
                        downloadManager.setState(value, DownloadState.LOCAL);
                    }
                }
            }
            UserPreferences preferences;
            final JsonUserPreferences userPreferences = (JsonUserPreferences) controller.userPreferences;
            // Restore the selections stored in the user preferences.
            userPreferences.loadPreferences();
            preferences = userPreferences.preferences;
            Intrinsics.checkNotNull(preferences);
            // The saved language id is read from fontSize. Zero means nothing was saved and skips
            // this step.
            final int savedLanguageId = preferences.fontSize;
            final LibraryController library = controller.library;
            if (savedLanguageId != 0) {
                final List languages = library.getLanguages();
                Intrinsics.checkNotNull(languages);
                for (final Language lang : (List<Language>) languages) {
                    // setLanguage is called only for a matching id that is not already active; it
                    // clears level, category, collection and search, and posts a refresh.
                    if (lang.id == savedLanguageId && !Intrinsics.areEqual(lang, library.getActiveLanguage())) {
                        library.setLanguage(lang);
                    }
                }
            }
            // Preferences are loaded again before each of the three saved values is read.
            userPreferences.loadPreferences();
            preferences = userPreferences.preferences;
            Intrinsics.checkNotNull(preferences);
            // The saved collection id comes from lineSpacing and is matched against the active
            // language's collections.
            final int savedCollectionId = preferences.lineSpacing;
            if (savedCollectionId != 0) {
                final List collections = library.getLanguageCollections();
                Intrinsics.checkNotNull(collections);
                for (final BookCollection collection : (List<BookCollection>) collections) {
                    if (collection.collectionId == savedCollectionId && !Intrinsics.areEqual(collection, library.getCollection())) {
                        // The category with the collection's categoryId is selected first because
                        // setCategory clears the collection; calling it after setCollection would
                        // undo that selection.
                        final List cats = library.getLanguageCategories();
                        Intrinsics.checkNotNull(cats);
                        for (final Category cat : (List<Category>) cats) {
                            if (cat.categoryId == collection.categoryId) {
                                library.setCategory(cat);
                            }
                        }
                        library.setCollection(collection);
                        ShelfView view = controller.view;
                        if (view != null) {
                            final BookshelfActivity activity = (BookshelfActivity) view;
                            final String slug = collection.slug;
                            Intrinsics.checkNotNullParameter(slug, "slug");
                            // The activity receives the collection slug on its UI thread. The
                            // level step below sends the level code the same way, with 1 instead
                            // of 0.
                            activity.runOnUiThread(new BookSlugRunnable(activity, slug, 0));
                        }
                    }
                }
            }
            userPreferences.loadPreferences();
            preferences = userPreferences.preferences;
            Intrinsics.checkNotNull(preferences);
            // The saved level id comes from pageSpacing. Because setLevel clears category and
            // collection, a restored level replaces any collection chosen just above.
            final int savedLevelId = preferences.pageSpacing;
            if (savedLevelId != 0) {
                final List levels = library.getLanguageLevels();
                Intrinsics.checkNotNull(levels);
                for (final Level lev : (List<Level>) levels) {
                    if (lev.id == savedLevelId && !Intrinsics.areEqual(lev, library.getLevel())) {
                        library.setLevel(lev);
                        ShelfView levelShelf = controller.view;
                        if (levelShelf != null) {
                            final BookshelfActivity levelActivity = (BookshelfActivity) levelShelf;
                            final String levelCode = lev.code;
                            Intrinsics.checkNotNullParameter(levelCode, "slug");
                            levelActivity.runOnUiThread(new BookSlugRunnable(levelActivity, levelCode, 1));
                        }
                    }
                }
            }
            ShelfView view = observer.controller.view;
            Intrinsics.checkNotNull(view);
            final BookshelfActivity refreshActivity = (BookshelfActivity) view;
            refreshActivity.runOnUiThread(new BookshelfRefreshTask(refreshActivity, BookshelfRefreshTask.HIDE_OVERLAY));
            // Only a forced refresh posts the background task, and it carries the flag catalogChanged.
            if (option == CacheOption.NO_CACHE) {
                ShelfView forcedView = observer.controller.view;
                Intrinsics.checkNotNull(forcedView);
                final BookshelfActivity forcedActivity = (BookshelfActivity) forcedView;
                forcedActivity.runOnUiThread(new BackgroundTaskRunnable(catalogChanged, forcedActivity));
            }
            // A progress event goes out for every option except CACHE_ONLY, and only when the
            // controller has a catalogParser.
            if (option != CacheOption.CACHE_ONLY) {
                final ProgressListener progressListener = observer.controller.eventDispatcher;
                // The event is sent only when the bookshelf controller's eventDispatcher is
                // non-null.
                if (progressListener != null) {
                    progressListener.report(new DownloadProgress(6, 0, 0, 0.0));
                }
            }
        }
    }

    // Lower-cases a string and trims surrounding whitespace.
    public static String normalize(final String string) {
        Locale locale_ROOT = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale_ROOT, "ROOT");
        final String lowerCase = string.toLowerCase(locale_ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        // Advances start past characters at or below space (code 32), then moves end back in the
        // same way. For "  Hello " the lower-cased "  hello " gives start 2 and end 6, and "hello"
        // is returned. An all-blank string leaves start past end and yields "".
        int end = lowerCase.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            final boolean match = Intrinsics.compare(lowerCase.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!match) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!match) {
                break;
            }
            end--;
        }
        return lowerCase.subSequence(start, end + 1).toString();
    }

    /**
     * Runs updateBooks on the executor, so filtering happens off the caller's thread.
     */
    public final void postRefresh() {
        final Executor executor = this.executor;
        Intrinsics.checkNotNull(executor);
        executor.execute(() -> updateBooks());
    }

    /**
     * Copies the selection under the lock, then builds the new list without holding it. Precedence
     * is search text, then level, then collection, and otherwise all books of the active language.
     * Returns without any change while the catalog has no languages.
     */
    public final void updateBooks() {
        final BookCatalog state;
        final Language activeLanguage;
        final String text;
        final Level current;
        final BookCollection currentCollection;
        synchronized (this) {
            state = this.state;
            activeLanguage = this.getActiveLanguage();
            synchronized (this) {
                text = this.searchText;
            }
            current = this.getLevel();
            currentCollection = this.getCollection();
        }
        Intrinsics.checkNotNull(state);
        // An empty language list leaves books unchanged and notifies no observer.
        if (state.languages.isEmpty()) {
            return;
        }
        if (text != null) {
            Intrinsics.checkNotNull(activeLanguage);
            final ArrayList searchResults = new ArrayList();
            for (final Book book : (List<Book>) state.booksFor(activeLanguage)) {
                // The stop-word pattern is rebuilt for every book. It joins the twelve words, each
                // mapped by IdentityStringMapper, with | inside \b( ... )\b.
                final String[] words = {"the", "el", "la", "at", "a", "an", "un", "in", "en", "on", "of", "de"};
                final StringBuilder pattern = new StringBuilder();
                pattern.append("");
                int count = 0;
                for (int i = 0; i < 12; ++i) {
                    final String word = words[i];
                    if (++count > 1) {
                        pattern.append((CharSequence)"|");
                    }
                    pattern.append((String) IdentityStringMapper.instance.invoke(word));
                }
                pattern.append((CharSequence)"");
                final String string = pattern.toString();
                Intrinsics.checkNotNullExpressionValue(string, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
                final String regex = "\\b(" + string + ")\\b";
                Intrinsics.checkNotNullParameter(regex, "pattern");
                // Case is ignored in any script. The \b on both sides
                // removes whole words only, so "at" goes but the "at" inside "cat" stays.
                final Pattern stopWords = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                // Trim surrounding whitespace from the query
                int end = text.length() - 1;
                int start = 0;
                boolean startFound = false;
                while (start <= end) {
                    final boolean match = Intrinsics.compare(text.charAt(!startFound ? start : end), 32) <= 0;
                    if (!startFound) {
                        if (!match) {
                            startFound = true;
                            continue;
                        }
                        start++;
                        continue;
                    }
                    if (!match) {
                        break;
                    }
                    end--;
                }
                final String trimmed = text.subSequence(start, end + 1).toString();
                final Locale locale_ROOT = Locale.ROOT;
                Intrinsics.checkNotNullExpressionValue(locale_ROOT, "ROOT");
                final String lowerCase = trimmed.toLowerCase(locale_ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                // Stop words are removed from the trimmed, lower-cased query. If nothing is left,
                // as with the query "the", the book is skipped, so such a query matches no book at
                // all.
                final String keptWords = stopWords.matcher(lowerCase).replaceAll("");
                if (keptWords.length() <= 0) {
                    continue;
                }
                // Splitting on single spaces with limit -1 keeps empty pieces. For example, "the
                // fox" becomes " fox" and splits into ["", "fox"], and the empty piece is
                // contained in every title.
                final Iterable iterable = Arrays.asList(keptWords.split(" ", -1));
                bookMatches: {
                    if (!(iterable instanceof Collection) || !((Collection)iterable).isEmpty()) {
                        final Iterator queryWords = iterable.iterator();
                        String s;
                        Locale rootLocale;
                        String lowerTitle;
                        // Every remaining word of the query must be found in the book's title
                        do {
                            // Running out of words means every one was found in the title, so the
                            // book is added.
                            if (!queryWords.hasNext()) {
                                break bookMatches;
                            }
                            s = (String)queryWords.next();
                            final String title = book.title;
                            rootLocale = Locale.ROOT;
                            Intrinsics.checkNotNullExpressionValue(rootLocale, "ROOT");
                            lowerTitle = title.toLowerCase(rootLocale);
                            Intrinsics.checkNotNullExpressionValue(lowerTitle, "this as java.lang.String).toLowerCase(locale)");
                        } while (lowerTitle.contains(s));
                        // Otherwise the whole query must be found in the series or the authors
                        final String series = book.series;
                        // The series and author checks use the whole lower-cased query, stop words
                        // included. For example, "the hobbit" must appear in full in the series or
                        // authors text.
                        if (series != null) {
                            final String lowerSeries = series.toLowerCase(rootLocale);
                            Intrinsics.checkNotNullExpressionValue(lowerSeries, "this as java.lang.String).toLowerCase(locale)");
                            if (lowerSeries.contains(lowerCase)) {
                                break bookMatches;
                            }
                        }
                        final String lowerAuthors = book.authors.toLowerCase(rootLocale);
                        Intrinsics.checkNotNullExpressionValue(lowerAuthors, "this as java.lang.String).toLowerCase(locale)");
                        if (!lowerAuthors.contains(lowerCase)) {
                            continue;
                        }
                    }
                }
                searchResults.add(book);
            }
            this.books = searchResults;
        }
        else if (current != null) {
            // A level with no entry in booksByLevel throws instead of producing an empty list.
            final List list = (List) state.booksByLevel.get(current);
            if (list == null) {
                throw new IndexOutOfBoundsException("Unknown level " + current);
            }
            this.books = list;
        }
        else if (currentCollection != null) {
            // Gathers books from every collection key with the same collectionId, keeping only
            // those in the active language. If none qualify, the exact map entry for this
            // collection is used instead, and a missing entry throws.
            final ArrayList collectionBooks = new ArrayList();
            final Map booksByCollection = state.booksByCollection;
            if (activeLanguage != null) {
                for (final Map.Entry entry : (Set<Map.Entry>) booksByCollection.entrySet()) {
                    if (((BookCollection) entry.getKey()).collectionId != currentCollection.collectionId) {
                        continue;
                    }
                    for (final Book collectionBook : (Iterable<Book>) entry.getValue()) {
                        if (collectionBook.language.id != activeLanguage.id) {
                            continue;
                        }
                        collectionBooks.add(collectionBook);
                    }
                }
            }
            if (collectionBooks.size() > 0) {
                this.books = collectionBooks;
            }
            else {
                final List exactBooks = (List) booksByCollection.get(currentCollection);
                if (exactBooks == null) {
                    throw new IndexOutOfBoundsException("Unknown collection " + currentCollection);
                }
                this.books = exactBooks;
            }
        }
        else {
            // With no filter set, the active language is non-null here, because the language list
            // was checked as non-empty above and getActiveLanguage falls back to its first entry.
            Intrinsics.checkNotNull(activeLanguage);
            this.books = state.booksFor(activeLanguage);
        }
        // Each observer's activity refreshes its list, called directly on the thread running
        // updateBooks.
        Iterator observerIterator = this.getObservers().iterator();
        while (observerIterator.hasNext()) {
            ShelfView view = ((LibraryObserver) observerIterator.next()).controller.view;
            Intrinsics.checkNotNull(view);
            ((BookshelfActivity)view).refreshBookList();
        }
    }

    /**
     * Selecting the same category again changes nothing. A change clears level, collection and
     * search text but keeps the language. Unlike the other setters, this one posts no refresh.
     */
    public final void setCategory(Category category) {
        synchronized (this) {
            if (this.getCategory() == null || !Intrinsics.areEqual(this.getCategory(), category)) {
                this.level = null;
                this.category = category;
                this.collection = null;
                this.searchText = null;
            }
        }
    }

    /**
     * Picking the current collection again returns early. Otherwise level and search text are
     * cleared while language and category stay, and a refresh is posted.
     */
    public final void setCollection(BookCollection chosenCollection) {
        synchronized (this) {
            if (this.getCollection() != null && Intrinsics.areEqual(this.getCollection(), chosenCollection)) {
                return;
            }
            this.level = null;
            this.collection = chosenCollection;
            this.searchText = null;
        }
        this.postRefresh();
    }

    /**
     * Changing language clears every other selection, because levels, categories and collections
     * are looked up per language. If null is passed, getActiveLanguage falls back to the first
     * catalog language.
     */
    public final void setLanguage(Language language) {
        synchronized (this) {
            if (this.getLanguage() != null && Intrinsics.areEqual(this.getLanguage(), language)) {
                return;
            }
            this.language = language;
            this.level = null;
            this.category = null;
            this.collection = null;
            this.searchText = null;
        }
        this.postRefresh();
    }

    /**
     * A new level clears category, collection and search text, keeps the language, and posts a
     * refresh.
     */
    public final void setLevel(Level level) {
        synchronized (this) {
            if (this.getLevel() != null && Intrinsics.areEqual(this.getLevel(), level)) {
                return;
            }
            this.level = level;
            this.category = null;
            this.collection = null;
            this.searchText = null;
        }
        this.postRefresh();
    }

    /**
     * Returns the catalog's full book list, not the filtered one.
     */
    public final synchronized List<Book> getAllBooks() {
        final BookCatalog state = this.state;
        Intrinsics.checkNotNull(state);
        return state.books;
    }

    /**
     * Filtered list as last built by updateBooks.
     */
    public final synchronized List<Book> getBooks() {
        return this.books;
    }

    /**
     * Returns an empty list when there is no active language. Throws if categoriesByLanguage has no
     * entry for that language.
     */
    public final synchronized List<Category> getLanguageCategories() {
        final Language activeLanguage = this.getActiveLanguage();
        if (activeLanguage == null) {
            return Collections.emptyList();
        }
        final BookCatalog state = this.state;
        Intrinsics.checkNotNull(state);
        final List list = (List) state.categoriesByLanguage.get(activeLanguage);
        if (list == null) {
            throw new IndexOutOfBoundsException("Unknown language " + activeLanguage);
        }
        return list;
    }

    /**
     * Same rules as getLanguageCategories, applied to collectionsByLanguage.
     */
    public final synchronized List<BookCollection> getLanguageCollections() {
        final Language activeLanguage = this.getActiveLanguage();
        if (activeLanguage == null) {
            return Collections.emptyList();
        }
        final BookCatalog state = this.state;
        Intrinsics.checkNotNull(state);
        final List list = (List) state.collectionsByLanguage.get(activeLanguage);
        if (list == null) {
            throw new IndexOutOfBoundsException("Unknown language " + activeLanguage);
        }
        return list;
    }

    /**
     * Returns the chosen language when one is set, otherwise the first catalog language, or null
     * when the catalog has none. state must be non-null, because getDefaultLanguage checks it.
     */
    public final synchronized Language getActiveLanguage() {
        Language defaultLanguage;
        if (this.state != null) {
            if (this.getLanguage() != null) {
                defaultLanguage = this.getLanguage();
            }
            else {
                defaultLanguage = this.getDefaultLanguage();
            }
        }
        else {
            defaultLanguage = this.getDefaultLanguage();
        }
        return defaultLanguage;
    }

    /**
     * First entry of the catalog's languages, or null when that list is empty.
     */
    public final synchronized Language getDefaultLanguage() {
        final BookCatalog state = this.state;
        Intrinsics.checkNotNull(state);
        Language index = null;
        if (!state.languages.isEmpty()) {
            final BookCatalog loadedCatalog = this.state;
            Intrinsics.checkNotNull(loadedCatalog);
            index = (Language)loadedCatalog.languages.get(0);
        }
        return index;
    }

    public final synchronized List<Language> getLanguages() {
        final BookCatalog state = this.state;
        Intrinsics.checkNotNull(state);
        return state.languages;
    }

    /**
     * Same rules as getLanguageCategories, applied to levelsByLanguage.
     */
    public final synchronized List<Level> getLanguageLevels() {
        final Language activeLanguage = this.getActiveLanguage();
        if (activeLanguage == null) {
            return Collections.emptyList();
        }
        final BookCatalog state = this.state;
        Intrinsics.checkNotNull(state);
        final List list = (List) state.levelsByLanguage.get(activeLanguage);
        if (list == null) {
            throw new IndexOutOfBoundsException("Unknown language " + activeLanguage);
        }
        return list;
    }

    /**
     * Copies the observer set into a new list under the lock, so callers can iterate while
     * observers are added or removed. The order follows the HashSet and is unspecified.
     */
    public final synchronized ArrayList getObservers() {
        final ArrayList list = Collections.list(Collections.enumeration(this.observers));
        Intrinsics.checkNotNullExpressionValue(list, "list(Collections.enumeration(observers))");
        return list;
    }

    public final synchronized Category getCategory() {
        return this.category;
    }

    public final synchronized BookCollection getCollection() {
        return this.collection;
    }

    public final synchronized Language getLanguage() {
        return this.language;
    }

    public final synchronized Level getLevel() {
        return this.level;
    }

    /**
     * Clears every selection, replaces the catalog with a new BookCatalog and forgets catalogHash.
     * books keeps its last list until updateBooks runs again.
     */
    public final void reset() {
        synchronized (this) {
            this.language = null;
            this.level = null;
            this.category = null;
            this.collection = null;
            this.searchText = null;
            this.state = new BookCatalog(0);
            this.catalogHash = null;
        }
    }
}
