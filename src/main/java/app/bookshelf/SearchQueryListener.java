/*
 * Feeds search view text into the library's search filter. Typing and submitting both go through
 * applySearch, which normalizes the terms and turns a result with no characters into null. It
 * stores the result in searchText only when it differs from the normalized stored text, then posts
 * a library refresh. Submitting also collapses the search menu item.
 */
package app.bookshelf;

import android.view.MenuItem;
import android.widget.SearchView;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.LibraryController;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MenuItem menuItem;
    public final BookshelfActivity activity;

    public SearchQueryListener(MenuItem menuItem, BookshelfActivity bookshelfActivity) {
        this.menuItem = menuItem;
        this.activity = bookshelfActivity;
    }

    public final void applySearch(String terms) {
        BookshelfController bookshelfController = this.activity.bookshelfController;
        Intrinsics.checkNotNull(bookshelfController);
        Intrinsics.checkNotNullParameter(terms, "terms");
        LibraryController libraryController = bookshelfController.library;
        libraryController.getClass();
        // Normalizes the input twice when it is non-empty; from here on, terms holds the
        // normalized text or null.
        if (LibraryController.normalize(terms).length() == 0) {
            terms = null;
        } else {
            terms = LibraryController.normalize(terms);
        }
        // Skip the refresh when the normalized terms are unchanged.
        synchronized (libraryController) {
            String string;
            // The enclosing lock on libraryController makes the compare and the write one step
            // against other code locking it; this and the other inner blocks re-enter the same
            // monitor, which Java allows.
            synchronized (libraryController) {
                string = libraryController.searchText;
            }
            // Both null means no search before or after, so there is no refresh.
            if (string == null && terms == null) {
                return;
            }
            String storedText;
            synchronized (libraryController) {
                storedText = libraryController.searchText;
            }
            if (storedText != null) {
                String previousText;
                synchronized (libraryController) {
                    previousText = libraryController.searchText;
                }
                Intrinsics.checkNotNull(previousText);
                if (Intrinsics.areEqual(LibraryController.normalize(previousText), terms)) {
                    return;
                }
            }
            // Stores the normalized terms, or null to clear the search.
            libraryController.searchText = terms;
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
        }
        // postRefresh runs after the lock is released and only when searchText changed.
        libraryController.postRefresh();
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        applySearch(newText);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        applySearch(query);
        this.menuItem.collapseActionView();
        return true;
    }
}
