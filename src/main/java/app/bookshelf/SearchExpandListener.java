/*
 * Handles the search menu item: expanding clears the search text and closes all open drawers,
 * while collapsing does nothing extra. Both callbacks return true, so expanding and collapsing
 * always proceed.
 */
package app.bookshelf;

import android.view.MenuItem;
import android.widget.SearchView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final BookshelfActivity activity;

    public SearchExpandListener(BookshelfActivity bookshelfActivity) {
        this.activity = bookshelfActivity;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        BookshelfActivity bookshelfActivity = this.activity;
        SearchView searchView = bookshelfActivity.searchView;
        Intrinsics.checkNotNull(searchView);
        // An empty query is not submitted even with submit true, so the query listener hears only
        // a text change, and only if the field held text.
        searchView.setQuery(null, true);
        DrawerLayout drawerLayout = bookshelfActivity.drawerLayout;
        Intrinsics.checkNotNull(drawerLayout);
        drawerLayout.closeDrawers();
        return true;
    }
}
