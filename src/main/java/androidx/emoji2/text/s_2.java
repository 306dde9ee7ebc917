package androidx.emoji2.text;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.commons.io.FileUtils;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

import app.bookshelf.ReadErrorDialog;
import app.catalog.Book;
import app.ebook.ArchiveDownloadManager;
import download.BookView;

/**
 * The shelf's background book tasks, by kind. Kind 1 (bytes, BookshelfActivity, Book) decodes a
 * cover and shows it on the book's tile. Kind 3 (ArchiveDownloadManager, Book, ReadErrorDialog)
 * extracts the book's archive into the extract directory and opens the reader at the dialog's
 * page; a failure shows the read error.
 */
public final class s_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public s_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                byte[] bytes = (byte[]) first;
                BookshelfActivity activity = (BookshelfActivity) second;
                Book book = (Book) third;
                Bitmap cover = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (cover == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    BookView bookView = activity.findBookView(book);
                    if (bookView != null) {
                        bookView.setCover(cover);
                    }
                });
                return;
            }
            case 3: {
                ArchiveDownloadManager manager = (ArchiveDownloadManager) first;
                Book book = (Book) second;
                ReadErrorDialog readErrorDialog = (ReadErrorDialog) third;
                try {
                    // The previous book's pages are removed, so the page count is this book's.
                    FileUtils.deleteQuietly(manager.extractDirectory);
                    manager.extractDirectory.mkdirs();
                    manager.extractZip(manager.primaryStore.createArchiveFile(book));
                } catch (Exception e) {
                    readErrorDialog.showReadError();
                    return;
                }
                BookshelfActivity activity = (BookshelfActivity) readErrorDialog.controller.view;
                Intent intent = new Intent(activity, EbookActivity.class);
                intent.putExtra("com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_SKU", book.sku);
                intent.putExtra("com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_PAGE_NUMBER", readErrorDialog.page);
                activity.startActivity(intent);
                return;
            }
            default:
                return;
        }
    }
}
