/*
 * Holds the book and page that BookshelfController.openBook hands to the archive executor.
 * showReadError sets the shelf entry for the book back to LOCAL, then shows an alert naming the
 * book, with Cancel and Remove buttons.
 */
package app.bookshelf;

import android.app.AlertDialog;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.Book;
import app.ebook.DownloadState;

public final class ReadErrorDialog {
    public final Book book;
    public final BookshelfController controller;
    /**
     * Page found in the bookmark store when the book was opened, or 1 when none was saved.
     */
    public final int page;

    public ReadErrorDialog(BookshelfController bookshelfController, Book book, int page) {
        this.controller = bookshelfController;
        this.book = book;
        this.page = page;
    }

    /**
     * Reads the controller's view at call time, which must still be a non-null BookshelfActivity;
     * the title and message each format the book title into a string resource.
     */
    public final void showReadError() {
        BookshelfController bookshelfController = this.controller;
        ShelfView shelfView = bookshelfController.view;
        Intrinsics.checkNotNull(shelfView);
        Book book = this.book;
        ((BookshelfActivity) shelfView).updateDownloadState(book, DownloadState.LOCAL);
        ShelfView dialogShelf = bookshelfController.view;
        Intrinsics.checkNotNull(dialogShelf);
        BookshelfActivity bookshelfActivity = (BookshelfActivity) dialogShelf;
        AlertDialog.Builder builder = new AlertDialog.Builder(bookshelfActivity);
        String format = String.format(bookshelfActivity.getString(R.string.alert_error_reading_book_title), Arrays.copyOf(new Object[]{book.title}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        builder.setTitle(format);
        String messageText = String.format(bookshelfActivity.getString(R.string.alert_error_reading_book_message), Arrays.copyOf(new Object[]{book.title}, 1));
        Intrinsics.checkNotNullExpressionValue(messageText, "format(format, *args)");
        builder.setMessage(messageText);
        builder.setNegativeButton(bookshelfActivity.getString(R.string.button_cancel), new NoOpDialogClickListener(6));
        builder.setPositiveButton(bookshelfActivity.getString(R.string.button_remove), new BookDialogClickListener(bookshelfActivity, book, 2));
        // Not cancelable, so only a button press dismisses it.
        builder.setCancelable(false);
        // downloadErrorShown is set before the dialog is shown.
        bookshelfActivity.downloadErrorShown = true;
        bookshelfActivity.showDialog(builder);
    }
}
