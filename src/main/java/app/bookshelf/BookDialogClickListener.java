/*
 * Handles a button in a per-book dialog, with the action chosen by mode. It either cancels the
 * book's archive work, removes the book, or removes it and queues it for download again. Each step
 * reads activity.bookshelfController afresh and passes it to NullChecks.checkNotNull before using
 * it.
 */
package app.bookshelf;

import android.content.DialogInterface;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import app.catalog.Book;
import app.intrinsics.NullChecks;
import app.user.JsonUserPreferences;
import app.user.UserPreferences;

public final class BookDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 cancels, 1 deletes, and any other value deletes and then re-enqueues the same book.
     */
    public final int mode;
    public final BookshelfActivity activity;
    public final Book book;

    public BookDialogClickListener(BookshelfActivity bookshelfActivity, Book book, int mode) {
        this.mode = mode;
        this.activity = bookshelfActivity;
        this.book = book;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        Book book = this.book;
        BookshelfActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                BookshelfController controller = activity.bookshelfController;
                NullChecks.checkNotNull(controller);
                // Only the archive manager's cancel is called; the book is not removed in this
                // mode.
                controller.archiveManager.cancel(book);
                return;
            }
            case 1: {
                BookshelfController controller = activity.bookshelfController;
                NullChecks.checkNotNull(controller);
                controller.deleteBook(book);
                return;
            }
            default: {
                BookshelfController controller = activity.bookshelfController;
                NullChecks.checkNotNull(controller);
                controller.deleteBook(book);
                // The download is queued only after the removal. The preferences are then reloaded once,
                // and the book list is redrawn only when "downloaded only" is on.
                BookshelfController downloadController = activity.bookshelfController;
                NullChecks.checkNotNull(downloadController);
                downloadController.archiveManager.enqueue(book);
                BookshelfController shelfController = activity.bookshelfController;
                NullChecks.checkNotNull(shelfController);
                JsonUserPreferences shelf = (JsonUserPreferences) shelfController.userPreferences;
                shelf.loadPreferences();
                UserPreferences state = shelf.preferences;
                NullChecks.checkNotNull(state);
                // Example: with nightMode false the book is still removed and queued, but the list
                // is not redrawn from here.
                if (state.nightMode) {
                    activity.refreshBookList();
                }
                return;
            }
        }
    }
}
