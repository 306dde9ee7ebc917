/*
 * Defers a slug-based load on the bookshelf activity: mode 0 loads a collection, and every other
 * mode loads a level for the same slug.
 */
package app.bookshelf;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

public final class BookSlugRunnable implements Runnable {
    public final int mode;
    public final BookshelfActivity activity;
    /**
     * Passed unchanged to loadCollection or loadLevel.
     */
    public final String slug;

    public BookSlugRunnable(BookshelfActivity activity, String slug, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.slug = slug;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.loadCollection(this.slug);
                return;
            default:
                this.activity.loadLevel(this.slug);
                return;
        }
    }
}
