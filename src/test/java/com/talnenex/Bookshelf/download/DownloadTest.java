/*
 * Drives the bookshelf screen in Robolectric to test archive downloads: tapping a tile, the limit
 * of three running downloads with the rest waiting, stopping, deleting, bulk download and removal
 * for a collection, re-downloading outdated archives, and the error paths. Several tests hold the
 * lock on the manager's activeCalls map, which keeps started downloads from finishing while the
 * queue is inspected. Each test opens a fresh shelf through Shelf.open, which starts the stub
 * server and logs in. The results are checked through the manager's state, the files under
 * files/archives and the stored archive hashes.
 */
package com.talnenex.Bookshelf.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.catalog.Book;
import app.catalog.BookCollection;
import app.catalog.Language;
import app.ebook.ArchiveDownloadManager;
import app.ebook.DownloadState;
import download.BookView;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Each archive is stored as files/archives/<sku>.zip; for example, sku "b1" gives
     * archives/b1.zip.
     */
    private static File archive(BookshelfActivity shelf, Book book) {
        return new File(shelf.getFilesDir(), "archives/" + book.sku + ".zip");
    }

    /** Taps the first count books, language by language; the grid stays on the language of the last. */
    private static List<Book> tapAll(BookshelfActivity shelf, int count) {
        List<Book> books = new ArrayList<>();
        for (Language language : shelf.bookshelfController.library.getLanguages()) {
            // Checked before switching languages, so once count books are tapped the grid is not
            // moved to another language.
            if (books.size() == count) break;
            shelf.bookshelfController.addCategory(language);
            // Switching the category redraws the grid asynchronously; tile 0 is read only after it
            // shows this language.
            Ui.waitUntil(() -> Shelf.tile(shelf, 0).getBook().language.equals(language));
            // Stops at the end of the grid (tile returns null) or once count is reached. The rest
            // of the books then come from the next language.
            for (int i = 0; books.size() < count && Shelf.tile(shelf, i) != null; i++) {
                BookView tile = Shelf.tile(shelf, i);
                books.add(tile.getBook());
                Shelf.tap(shelf, tile);
            }
        }
        return books;
    }

    @Test
    public void tapDownloadsTheArchiveWithProgress() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        BookView tile = Shelf.tile(shelf, 0);
        Book book = tile.getBook();
        // Holding the calls' lock keeps the download from finishing until its progress is shown.
        synchronized (shelf.bookshelfController.archiveManager.activeCalls) {
            Shelf.tap(shelf, tile);
            // The progress bar's maximum is set to the archive size before any byte completes.
            // With the lock held, the download is still unfinished here.
            Ui.waitUntil(() -> tile.progressBar.getMax() == book.archiveSize);
        }
        // This is the tile's own state type from the download package, a different enum from the
        // imported app.ebook.DownloadState.
        Ui.waitUntil(() -> tile.getStatus() == download.DownloadState.LOCAL);
        assertEquals(book.archiveSize, archive(shelf, book).length());
        // After completion the archive hash is kept in memory and also written to the preferences
        // entry checked next.
        assertEquals(book.archiveHash, shelf.bookshelfController.archiveHashManager.hashes.get(book.sku));
        assertTrue(shelf.bookshelfController.archiveHashManager.preferences
            .getString("com.talnenex.Bookshelf.util.ArchiveHashManager.archiveHashDict", "").contains(book.archiveHash));
    }

    @Test
    public void atMostThreeDownloadsRunAndTheRestWait() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        ArchiveDownloadManager manager = shelf.bookshelfController.archiveManager;
        List<Book> books;
        // Holding the calls' lock keeps the downloads from finishing while the queue is checked.
        synchronized (manager.activeCalls) {
            books = tapAll(shelf, 5);
            // With five taps, three downloads are running and the fourth and fifth are not. The
            // fifth has been queued as PENDING.
            assertEquals(3, manager.activeCalls.size());
            assertFalse(manager.activeCalls.containsKey(books.get(3)));
            assertFalse(manager.activeCalls.containsKey(books.get(4)));
            assertEquals(DownloadState.PENDING, manager.getState(books.get(4)));
        }
        // After the lock is released, all five, including the two that were queued, must finish
        // and leave a file.
        for (Book book : books) {
            Ui.waitUntil(() -> manager.getState(book) == DownloadState.LOCAL);
            assertTrue(archive(shelf, book).isFile());
        }
    }

    @Test
    public void stopOneStopAllAndContinue() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        ArchiveDownloadManager manager = shelf.bookshelfController.archiveManager;
        String title = shelf.getString(R.string.alert_stop_download_title);
        List<Book> books;
        synchronized (manager.activeCalls) {
            books = tapAll(shelf, 5);
            // The grid now shows the other language's books, the two that wait.
            Shelf.tap(shelf, Shelf.tile(shelf, 1));
            // The negative button of the stop dialog keeps the waiting download queued.
            Shelf.click(Shelf.dialog(title), AlertDialog.BUTTON_NEGATIVE);
            assertEquals(DownloadState.PENDING, manager.getState(books.get(4)));

            Shelf.tap(shelf, Shelf.tile(shelf, 1));
            // The positive button removes only the tapped download, so book 5 drops back to
            // REMOTE.
            Shelf.click(Shelf.dialog(title), AlertDialog.BUTTON_POSITIVE);
            assertEquals(DownloadState.REMOTE, manager.getState(books.get(4)));

            // Tile 0 of this language grid is the other waiting book. Its neutral button stops
            // every download, running or queued.
            Shelf.tap(shelf, Shelf.tile(shelf, 0));
            Shelf.click(Shelf.dialog(title), AlertDialog.BUTTON_NEUTRAL);
            for (Book book : books) {
                assertEquals(DownloadState.REMOTE, manager.getState(book));
            }
        }
        // Gives the cancelled calls time to end before the map is checked. No archive may be left
        // behind once they have ended.
        Thread.sleep(500);
        Ui.waitUntil(() -> manager.activeCalls.isEmpty());
        for (Book book : books) {
            assertEquals(DownloadState.REMOTE, manager.getState(book));
            assertFalse(archive(shelf, book).exists());
        }
    }

    @Test
    public void longPressDeletesADownloadedBook() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        BookView tile = Shelf.tile(shelf, 1);
        Book book = Shelf.download(shelf, tile.getBook().sku);
        // The long press is sent straight to the grid's listener, since Robolectric offers no
        // long-click helper for grid items.
        shelf.bookGrid.getOnItemLongClickListener().onItemLongClick(shelf.bookGrid, tile, shelf.bookGrid.getPositionForView(tile), 0);
        Shelf.click(Shelf.dialog(shelf.getString(R.string.alert_remove_book_title, book.title)), AlertDialog.BUTTON_POSITIVE);
        Ui.waitUntil(() -> Shelf.state(shelf, book) == DownloadState.REMOTE);
        assertFalse(archive(shelf, book).exists());
        assertNull(shelf.bookshelfController.archiveHashManager.hashes.get(book.sku));
    }

    @Test
    public void downloadAllAndRemoveAllInTheSelectedCollection() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        BookCollection seaLife = null;
        for (BookCollection c : shelf.bookshelfController.library.getLanguageCollections()) {
            if ("sea-life".equals(c.slug)) {
                seaLife = c;
            }
        }
        // seaLife is reassigned in the loop and so cannot be captured by a lambda; this final copy
        // can.
        BookCollection selected = seaLife;
        shelf.bookshelfController.addShelf(selected);
        // Waits both for the library to be filtered to the collection and for the grid to show one
        // of its books.
        Ui.waitUntil(() -> shelf.bookshelfController.library.getBooks().stream().allMatch(b -> b.collections.contains(selected))
            && Shelf.tile(shelf, 0).getBook().collections.contains(selected));
        List<Book> books = shelf.bookshelfController.library.getBooks();
        long size = 0;
        for (Book book : books) {
            size += book.archiveSize;
        }
        shadowOf(shelf).clickMenuItem(R.id.download_all_in_selection);
        AlertDialog dialog = Shelf.dialog(shelf.getString(R.string.alert_download_books_title, "Sea Life"));
        // Builds the megabyte figure the dialog is expected to show: 1572864 bytes gives 1.5f,
        // formatted "1.50", trimmed to "1.5". 1048576 bytes gives "1.00", then "1.", then "1".
        // Digit grouping applies, so 1234.5 MB becomes "1,234.5".
        String mb = String.format(java.util.Locale.US, "%,.2f", size / 1048576f).replaceAll("0+$", "").replaceAll("\\.$", "");
        assertEquals(shelf.getString(R.string.alert_download_books_message_multiple, books.size(), mb),
            String.valueOf(shadowOf(dialog).getMessage()));
        Shelf.click(dialog, AlertDialog.BUTTON_POSITIVE);
        for (Book book : books) {
            Ui.waitUntil(() -> Shelf.state(shelf, book) == DownloadState.LOCAL);
        }

        shadowOf(shelf).clickMenuItem(R.id.remove_all_in_selection);
        Shelf.click(Shelf.dialog(shelf.getString(R.string.alert_remove_books_title, "Sea Life")), AlertDialog.BUTTON_POSITIVE);
        for (Book book : books) {
            Ui.waitUntil(() -> Shelf.state(shelf, book) == DownloadState.REMOTE);
            assertFalse(archive(shelf, book).exists());
        }
    }

    @Test
    public void outdatedArchiveIsDownloadedAgainOnUpdateNow() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        Book book = Shelf.download(shelf, Shelf.tile(shelf, 0).getBook().sku);
        // A stored hash that differs from the catalog's hash marks the downloaded archive as
        // outdated on the next refresh.
        shelf.bookshelfController.archiveHashManager.hashes.put(book.sku, "an-older-archive");
        shelf.refreshBookList();
        AlertDialog prompt = Shelf.dialog(shelf.getString(R.string.prompt_updateBooks_title_single, "1"));
        // The outdated archive is already deleted when the update prompt appears, before any
        // answer is given.
        assertFalse(archive(shelf, book).exists());
        Shelf.click(prompt, AlertDialog.BUTTON_POSITIVE);
        Ui.waitUntil(() -> Shelf.state(shelf, book) == DownloadState.LOCAL);
        assertEquals(book.archiveHash, shelf.bookshelfController.archiveHashManager.hashes.get(book.sku));
    }

    @Test
    public void onlyBooksWithAnotherHashAreOutdatedAndLaterForgetsTheHashes() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        Book current = Shelf.download(shelf, Shelf.tile(shelf, 0).getBook().sku);
        Book outdated = Shelf.download(shelf, Shelf.tile(shelf, 1).getBook().sku);
        shelf.bookshelfController.archiveHashManager.hashes.put(outdated.sku, "an-older-archive");
        shelf.refreshBookList();
        // Only the book whose hash was changed counts, so the prompt's count is 1 and the current
        // book's archive stays.
        AlertDialog prompt = Shelf.dialog(shelf.getString(R.string.prompt_updateBooks_title_single, "1"));
        assertTrue(archive(shelf, current).exists());
        assertFalse(archive(shelf, outdated).exists());
        // Declining clears every stored hash, including the current book's, from both memory and
        // preferences. The outdated book stays REMOTE.
        Shelf.click(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shelf.bookshelfController.archiveHashManager.hashes.isEmpty());
        assertFalse(shelf.bookshelfController.archiveHashManager.preferences
            .contains("com.talnenex.Bookshelf.util.ArchiveHashManager.archiveHashDict"));
        assertEquals(DownloadState.REMOTE, Shelf.state(shelf, outdated));
    }

    @Test
    public void aFailedDownloadStopsTheOthersAndShowsTheError() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        ArchiveDownloadManager manager = shelf.bookshelfController.archiveManager;
        List<Book> books;
        synchronized (manager.activeCalls) {
            // Both downloads are started under the lock, so neither has written its archive yet.
            books = tapAll(shelf, 2);
            // A file where the archives folder should be: the finished download cannot be stored.
            File dir = new File(shelf.getFilesDir(), "archives");
            org.apache.commons.io.FileUtils.deleteQuietly(dir);
            // A plain file now sits where the archives directory should be, so storing a finished
            // download fails.
            assertTrue(dir.createNewFile());
        }
        // Either download may fail first, so either title is accepted. Every download must then
        // end as REMOTE with no active calls left.
        Shelf.dialog(shelf.getString(R.string.alert_error_downloading_book_title, books.get(0).title),
            shelf.getString(R.string.alert_error_downloading_book_title, books.get(1).title));
        for (Book book : books) {
            Ui.waitUntil(() -> manager.getState(book) == DownloadState.REMOTE && manager.activeCalls.isEmpty());
        }
    }

    @Test
    public void offlineTapShowsTheDownloadError() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        ConnectivityManager cm = (ConnectivityManager) shelf.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the connectivity check.
        shadowOf(cm).setActiveNetworkInfo(null);
        BookView tile = Shelf.tile(shelf, 0);
        Shelf.tap(shelf, tile);
        Shelf.dialog(shelf.getString(R.string.alert_error_downloading_book_title, tile.getBook().title));
        assertEquals(DownloadState.REMOTE, Shelf.state(shelf, tile.getBook()));
    }
}
