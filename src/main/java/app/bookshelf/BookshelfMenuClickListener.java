/*
 * Carries out menu dialog choices on the bookshelf activity, picked by mode: logging out,
 * resetting the download error flag, cancelling all archive downloads, or resolving a pending
 * archive update. Mode 5 re-downloads every book that has a stored archive hash, while the default
 * mode drops all stored hashes. Both of these first clear updatePending. Each controller access
 * re-reads activity.bookshelfController and passes it through NullChecks.checkNotNull.
 */
package app.bookshelf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import app.catalog.Book;
import app.intrinsics.NullChecks;
import app.archive.ArchiveHashManager;

import java.util.List;

/**
 * Menu dialog actions, chosen by mode. Modes 0 to 2 all log out.
 */
public final class BookshelfMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 to 2 log out, 3 resets the error flag, 4 cancels all downloads, 5 re-downloads hashed
     * books, and any other value clears the hashes.
     */
    public final int mode;
    public final BookshelfActivity activity;

    public BookshelfMenuClickListener(BookshelfActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        BookshelfActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.logout();
                return;
            case 1:
                activity.logout();
                return;
            case 2:
                activity.logout();
                return;
            case 3:
                // Closing this dialog only resets downloadErrorShown.
                activity.downloadErrorShown = false;
                return;
            case 4: {
                BookshelfController controller = activity.bookshelfController;
                NullChecks.checkNotNull(controller);
                controller.archiveManager.cancelAll();
                BaseAdapter adapter = activity.bookAdapter;
                NullChecks.checkNotNull(adapter);
                // Redraws the book list after every archive download has been cancelled.
                adapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                BookshelfController controller = activity.bookshelfController;
                NullChecks.checkNotNull(controller);
                controller.archiveHashManager.updatePending = false;
                BookshelfController catalogController = activity.bookshelfController;
                NullChecks.checkNotNull(catalogController);
                List books = catalogController.library.getBooks();
                NullChecks.checkNotNull(books);
                // download again every book whose archive hash is stored
                for (Book book : (List<Book>) books) {
                    BookshelfController lookupController = activity.bookshelfController;
                    NullChecks.checkNotNull(lookupController);
                    String isbn = book.sku;
                    ArchiveHashManager hashManager = lookupController.archiveHashManager;
                    // Books are matched by sku. Example: with hashes holding A and C and books A,
                    // B and C, A and C are removed and queued while B is untouched. Entries leave
                    // the map while the book list, not the map, is being iterated.
                    if (hashManager.hashes.containsKey(isbn)) {
                        BookshelfController removeController = activity.bookshelfController;
                        NullChecks.checkNotNull(removeController);
                        removeController.archiveHashManager.hashes.remove(book.sku);
                        BookshelfController downloadController = activity.bookshelfController;
                        NullChecks.checkNotNull(downloadController);
                        downloadController.archiveManager.enqueue(book);
                    }
                }
                return;
            }
            default: {
                BookshelfController controller = activity.bookshelfController;
                NullChecks.checkNotNull(controller);
                controller.archiveHashManager.updatePending = false;
                BookshelfController clearController = activity.bookshelfController;
                NullChecks.checkNotNull(clearController);
                ArchiveHashManager hashManager = clearController.archiveHashManager;
                // Clears only the in-memory map; the stored copy is removed below, and only when
                // preferences exist.
                hashManager.hashes.clear();
                SharedPreferences preferences = hashManager.preferences;
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove("com.talnenex.Bookshelf.util.ArchiveHashManager.archiveHashDict");
                    // commit writes synchronously, so the stored key is gone before the handler
                    // returns.
                    editor.commit();
                }
                return;
            }
        }
    }
}
