package com.talnenex.Bookshelf.activity.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.talnenex.Bookshelf.download.Shelf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.catalog.Book;
import app.ebook.DownloadState;
import app.events.DownloadProgress;
import app.events.EventSyncListener;
import app.net.Response;
import download.BookView;
import store.ProgressListener;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private static String read(File file) {
        try {
            return file.isFile() ? FileUtils.readFileToString(file, StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** Downloads a book, reads its first page for a second, leaves with Up and removes the book. */
    private static void downloadReadLeaveRemove(BookshelfActivity shelf) throws Exception {
        Book book = Shelf.download(shelf, "EN-1002");
        EbookActivity reader = ReaderTest.open(shelf, book);
        Thread.sleep(1000);
        reader.pager.setCurrentItem(1);
        shadowOf(reader).clickMenuItem(android.R.id.home);
        BookView tile = Shelf.tile(shelf, book.sku);
        shelf.bookGrid.getOnItemLongClickListener().onItemLongClick(shelf.bookGrid, tile, shelf.bookGrid.getPositionForView(tile), 0);
        Shelf.click(Shelf.dialog(shelf.getString(R.string.alert_remove_book_title, book.title)), AlertDialog.BUTTON_POSITIVE);
        Ui.waitUntil(() -> Shelf.state(shelf, book) == DownloadState.REMOTE);
    }

    @Test
    public void aStudentsDownloadReadCloseAndRemoveAreKeptInTheEventsFile() throws Exception {
        BookshelfActivity shelf = Shelf.open("student", "student-pass");
        downloadReadLeaveRemove(shelf);
        File file = new File(shelf.getCacheDir(), "events/events-student.json");
        Ui.waitUntil(() -> read(file).contains("\"remove\""));
        String events = read(file);
        for (String name : new String[] {"download-booklist", "download", "read", "close"}) {
            assertTrue(name, events.contains("\"event\":\"" + name + "\""));
        }
        assertTrue(events.matches("(?s).*\"event\":\"read\"[^}]*\"page\":1[^}]*\"duration\":1\\.\\d+.*"));
    }

    @Test
    public void otherAccountsRecordNoEvents() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        downloadReadLeaveRemove(shelf);
        Thread.sleep(300);
        assertNull(shelf.bookshelfController.eventDispatcher);
        assertFalse(new File(shelf.getCacheDir(), "events").exists());
    }

    @Test
    public void theSyncAnswerRemovesTheEventsItLists() throws Exception {
        BookshelfActivity shelf = Shelf.open("student", "student-pass");
        ProgressListener store = shelf.bookshelfController.eventDispatcher;
        Shelf.download(shelf, "EN-1001");
        Ui.waitUntil(() -> read(store.file).contains("\"download\""));
        DownloadProgress created;
        synchronized (store) {
            created = store.pending.iterator().next();
        }
        String answer = "{\"created\":" + store.moduleRegistry.registry.toJson(Collections.singletonList(created)) + ",\"conflicts\":[]}";
        new EventSyncListener(store).onResponse(new Response(200, Collections.emptyMap(), answer.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, store.pending.size());
        assertFalse(store.pending.contains(created));
        store.load();
        assertEquals(1, store.pending.size());
        assertFalse(store.pending.contains(created));
    }
}
