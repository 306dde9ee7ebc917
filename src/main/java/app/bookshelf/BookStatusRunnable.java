/*
 * Updates the on-screen state of one book, chosen by mode. Mode 0 blocks touches on the window and
 * marks the book pending-read; every other mode marks it local.
 */
package app.bookshelf;

import android.view.WindowManager;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import app.catalog.Book;
import download.BookView;
import download.DownloadState;

public final class BookStatusRunnable implements Runnable {
    public final int mode;
    public final BookshelfActivity activity;
    public final Book book;

    public BookStatusRunnable(BookshelfActivity activity, Book book, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.book = book;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // block touches and mark the book as about to be read
                this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // setFlags with FLAG_NOT_TOUCHABLE as both value and mask turns on just that flag
                // and leaves other window flags alone.
                BookView bookView = this.activity.findBookView(this.book);
                // A null from findBookView skips the status update; in mode 0 the touch block set
                // above stays in place.
                if (bookView != null) {
                    bookView.setStatus(DownloadState.PENDING_READ);
                }
                return;
            }
            default: {
                // mark the book as stored locally
                BookView bookView = this.activity.findBookView(this.book);
                if (bookView != null) {
                    bookView.setStatus(DownloadState.LOCAL);
                }
                return;
            }
        }
    }
}
