/*
 * Dagger module for the bookshelf screen, where neither binding is scoped. It builds a
 * BookshelfController from the library, the archive download and hash managers, the event store,
 * user preferences and bookmarks. It also builds a MenuAdapter that takes that controller.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.archive.ArchiveHashManager;
import app.bookshelf.BookshelfController;
import app.catalog.LibraryController;
import app.ebook.ArchiveDownloadManager;
import app.events.EventStoreProvider;
import app.menu.MenuAdapter;
import app.user.BookmarkStore;
import app.user.UserDetails;
import app.user.UserPreferencesStore;

import dagger.Provides;

public final class PresenterModule {
    /**
     * Unscoped, so Dagger calls this for each injection and every consumer gets its own
     * BookshelfController.
     */
    @Provides
    public final BookshelfController providePresenter(LibraryController library, ArchiveDownloadManager archiveManager, ArchiveHashManager archiveHashManager, EventStoreProvider eventDispatcherFactory, UserPreferencesStore userPreferences, BookmarkStore bookmarkRegistry) {
        Intrinsics.checkNotNullParameter(library, "library");
        Intrinsics.checkNotNullParameter(archiveManager, "archiveManager");
        Intrinsics.checkNotNullParameter(archiveHashManager, "archiveHashManager");
        Intrinsics.checkNotNullParameter(eventDispatcherFactory, "eventDispatcherFactory");
        Intrinsics.checkNotNullParameter(userPreferences, "userPreferences");
        Intrinsics.checkNotNullParameter(bookmarkRegistry, "bookmarkRegistry");
        return new BookshelfController(library, archiveManager, archiveHashManager, eventDispatcherFactory, userPreferences, bookmarkRegistry);
    }

    /**
     * The presenter argument comes from providePresenter's unscoped binding, so the MenuAdapter's
     * controller is a separate instance from one injected elsewhere.
     */
    @Provides
    public final MenuAdapter provideViewModel(Context context, LibraryController library, BookshelfController presenter, UserDetails userDetails) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(library, "library");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        Intrinsics.checkNotNullParameter(userDetails, "userDetails");
        return new MenuAdapter(context, library, presenter, userDetails);
    }

    public PresenterModule() {}
}
