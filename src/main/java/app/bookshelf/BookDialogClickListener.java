package app.bookshelf;

import android.content.DialogInterface;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import app.catalog.Book;
import app.intrinsics.NullChecks;
import shelf.ShelfModel;
import shelf.ShelfState;

/**
 * Single-book dialog actions. 0 cancels the download, 1 removes the book, and any other mode
 * removes it and downloads it again.
 */
public final class BookDialogClickListener implements DialogInterface.OnClickListener {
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
                BookshelfController controller = activity.controller;
                NullChecks.checkNotNull(controller);
                controller.downloads.cancel(book);
                return;
            }
            case 1: {
                BookshelfController controller = activity.controller;
                NullChecks.checkNotNull(controller);
                // Unlike the default mode, removal here does not refresh the shelf.
                controller.removeBook(book);
                return;
            }
            default: {
                BookshelfController controller = activity.controller;
                NullChecks.checkNotNull(controller);
                controller.removeBook(book);
                // The download is queued only after the removal. The shelf is then refreshed once,
                // and onShelfChanged runs only if it changed.
                BookshelfController downloadController = activity.controller;
                NullChecks.checkNotNull(downloadController);
                downloadController.downloads.download(book);
                BookshelfController shelfController = activity.controller;
                NullChecks.checkNotNull(shelfController);
                ShelfModel shelf = (ShelfModel) shelfController.shelf;
                shelf.refresh();
                ShelfState state = shelf.state;
                NullChecks.checkNotNull(state);
                if (state.changed) {
                    activity.onShelfChanged();
                }
                return;
            }
        }
    }
}
