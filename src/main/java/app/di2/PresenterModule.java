package app.di2;

import android.content.Context;

import app.archive.ArchiveHashManager;
import app.bookshelf.BookshelfController;
import app.catalog.LibraryController;
import app.ebook.ArchiveDownloadManager;
import app.events.EventDispatcher;
import app.menu.MenuAdapter;
import app.user.BookmarkStore;
import app.user.UserDetails;
import app.user.UserPreferencesStore;

import dagger.Provides;

public final class PresenterModule {
    @Provides
    public final BookshelfController providePresenter(LibraryController library, ArchiveDownloadManager archiveManager, ArchiveHashManager archiveHashManager, EventDispatcher eventDispatcherFactory, UserPreferencesStore userPreferences, BookmarkStore bookmarkRegistry) {
        a8.j_2.e("library", library);
        a8.j_2.e("archiveManager", archiveManager);
        a8.j_2.e("archiveHashManager", archiveHashManager);
        a8.j_2.e("eventDispatcherFactory", eventDispatcherFactory);
        a8.j_2.e("userPreferences", userPreferences);
        a8.j_2.e("bookmarkRegistry", bookmarkRegistry);
        return new BookshelfController(library, archiveManager, archiveHashManager, eventDispatcherFactory, userPreferences, bookmarkRegistry);
    }

    /**
     * Also unscoped. The presenter argument is itself a new instance, so each MenuAdapter gets its
     * own BookshelfController.
     */
    @Provides
    public final MenuAdapter provideViewModel(Context context, LibraryController library, BookshelfController presenter, UserDetails userDetails) {
        a8.j_2.e("context", context);
        a8.j_2.e("library", library);
        a8.j_2.e("presenter", presenter);
        a8.j_2.e("userDetails", userDetails);
        return new MenuAdapter(context, library, presenter, userDetails);
    }

    public PresenterModule() {}
}
