package app.bookshelf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import app.catalog.Book;
import app.intrinsics.NullChecks;
import archive.ArchiveHashManager;

import java.util.List;

/**
 * Menu dialog actions, chosen by mode. Modes 0 to 2 all call the same confirm handler.
 */
public final class BookshelfMenuClickListener implements DialogInterface.OnClickListener {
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
                activity.onMenuConfirmed();
                return;
            case 1:
                activity.onMenuConfirmed();
                return;
            case 2:
                activity.onMenuConfirmed();
                return;
            case 3:
                // Closing this dialog only resets dialogOpen.
                activity.dialogOpen = false;
                return;
            case 4: {
                BookshelfController controller = activity.controller;
                NullChecks.checkNotNull(controller);
                controller.downloads.cancelAll();
                BaseAdapter adapter = activity.adapter;
                NullChecks.checkNotNull(adapter);
                // The list is redrawn after the cancel so the rows show it.
                adapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                BookshelfController controller = activity.controller;
                NullChecks.checkNotNull(controller);
                // The pending update is marked handled before any book is queued.
                controller.archiveHashes.updatePending = false;
                BookshelfController catalogController = activity.controller;
                NullChecks.checkNotNull(catalogController);
                List books = catalogController.catalog.getBooks();
                NullChecks.checkNotNull(books);
                // download again every book whose archive hash is stored
                for (Book book : (List<Book>) books) {
                    BookshelfController lookupController = activity.controller;
                    NullChecks.checkNotNull(lookupController);
                    String isbn = book.isbn;
                    ArchiveHashManager hashManager = lookupController.archiveHashes;
                    // Books without a stored hash are left alone. A book with one loses its entry
                    // and is downloaded again.
                    if (hashManager.hashes.containsKey(isbn)) {
                        BookshelfController removeController = activity.controller;
                        NullChecks.checkNotNull(removeController);
                        removeController.archiveHashes.hashes.remove(book.isbn);
                        BookshelfController downloadController = activity.controller;
                        NullChecks.checkNotNull(downloadController);
                        downloadController.downloads.download(book);
                    }
                }
                return;
            }
            default: {
                BookshelfController controller = activity.controller;
                NullChecks.checkNotNull(controller);
                controller.archiveHashes.updatePending = false;
                BookshelfController clearController = activity.controller;
                NullChecks.checkNotNull(clearController);
                ArchiveHashManager hashManager = clearController.archiveHashes;
                // The in-memory map is cleared even when there are no preferences to edit.
                hashManager.hashes.clear();
                SharedPreferences preferences = hashManager.preferences;
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove("com.talnenex.Bookshelf.util.ArchiveHashManager.archiveHashDict");
                    // commit writes synchronously on this thread, and its result is ignored.
                    editor.commit();
                }
                return;
            }
        }
    }
}
