/*
 * Wraps a BookshelfActivity reference so it can be passed wherever a DrawerCallback is expected.
 */
package app.bookshelf;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import app.menu.DrawerCallback;

public final class ActivityHolder implements DrawerCallback {
    public final BookshelfActivity activity;

    public ActivityHolder(BookshelfActivity activity) {
        this.activity = activity;
    }
}
