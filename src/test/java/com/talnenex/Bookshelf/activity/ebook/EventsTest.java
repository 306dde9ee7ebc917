/*
 * Tests that the student account's reading events reach the local server and are then cleared from
 * the on-disk events file. The server's answers are read back from target/stub-server.log: each
 * logged line carries a JSON object with "created" and "conflicts" arrays, and find matches an
 * event by name and editionId. A shared sequence downloads, reads, leaves and removes a book to
 * produce events. Other tests check that a German locale still gets events through, that the
 * reader account records none, and that re-sending an event the server already holds comes back as
 * a conflict.
 */
package com.talnenex.Bookshelf.activity.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.talnenex.Bookshelf.download.Shelf;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.catalog.Book;
import app.ebook.DownloadState;
import app.events.DownloadProgress;
import download.BookView;
import store.ProgressListener;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Returns an empty string for a missing file or a failed read, so polling lambdas can call it
     * before the file exists.
     */
    private static String read(File file) {
        try {
            return file.isFile() ? FileUtils.readFileToString(file, StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The events that the server's answers to the student's uploads list under the key, as its log shows them. */
    private static List<JsonObject> answered(String key) {
        // The log keeps lines from every test in the run, so the result also holds earlier tests'
        // events. Callers match by editionId or take counts before acting.
        List<JsonObject> events = new ArrayList<>();
        String prefix = "events from student: ";
        for (String line : read(new File("target/stub-server.log")).split("\n")) {
            if (line.contains(prefix)) {
                // Everything after the prefix on the line is parsed as one JSON object.
                JsonObject answer = JsonParser.parseString(line.substring(line.indexOf(prefix) + prefix.length())).getAsJsonObject();
                answer.getAsJsonArray(key).forEach(event -> events.add(event.getAsJsonObject()));
            }
        }
        return events;
    }

    private static JsonObject find(List<JsonObject> events, String name, int editionId) {
        // Returns the first match or null. Null is what the waitUntil conditions poll against.
        return events.stream().filter(e -> e.get("event").getAsString().equals(name) && e.get("editionId").getAsInt() == editionId)
            .findFirst().orElse(null);
    }

    /** Downloads a book, reads its first page for a second, leaves with Up and removes the book. */
    private static Book downloadReadLeaveRemove(BookshelfActivity shelf) throws Exception {
        Book book = Shelf.download(shelf, "EN-1002");
        EbookActivity reader = ReaderTest.open(shelf, book);
        // One second on the first page makes the read event's duration at least 1, as the first
        // test asserts.
        Thread.sleep(1000);
        reader.pager.setCurrentItem(1);
        shadowOf(reader).clickMenuItem(android.R.id.home);
        BookView tile = Shelf.tile(shelf, book.sku);
        // A long press on the tile brings up the remove dialog. Confirming it returns the book to
        // REMOTE.
        shelf.bookGrid.getOnItemLongClickListener().onItemLongClick(shelf.bookGrid, tile, shelf.bookGrid.getPositionForView(tile), 0);
        Shelf.click(Shelf.dialog(shelf.getString(R.string.alert_remove_book_title, book.title)), AlertDialog.BUTTON_POSITIVE);
        Ui.waitUntil(() -> Shelf.state(shelf, book) == DownloadState.REMOTE);
        return book;
    }

    @Test
    public void aStudentsEventsReachTheServerAndLeaveTheEventsFile() throws Exception {
        BookshelfActivity shelf = Shelf.open("student", "student-pass");
        Book book = downloadReadLeaveRemove(shelf);
        // Waits for remove, the last action taken, before checking the other events.
        Ui.waitUntil(() -> find(answered("created"), "remove", book.bookId) != null);
        List<JsonObject> created = answered("created");
        assertTrue(created.stream().anyMatch(e -> e.get("event").getAsString().equals("download-booklist")));
        for (String name : new String[] {"download", "close"}) {
            assertNotNull(name, find(created, name, book.bookId));
        }
        JsonObject read = find(created, "read", book.bookId);
        // The read event is reported for page 1, the page that was open for the second.
        assertEquals(1, read.get("page").getAsInt());
        assertTrue(read.get("duration").getAsDouble() >= 1);
        File file = new File(shelf.getCacheDir(), "events/events-student.json");
        // Once the server has answered, the events file is left holding an empty JSON array.
        Ui.waitUntil(() -> read(file).equals("[]"));
    }

    @Test
    public void eventsAreBuiltWhereTheLocaleWritesADecimalComma() throws Exception {
        Locale locale = Locale.getDefault();
        // German writes decimals with a comma, so events must still reach the server when the
        // default locale does. The finally block restores the locale for later tests in the same
        // JVM.
        Locale.setDefault(Locale.GERMANY);
        try {
            BookshelfActivity shelf = Shelf.open("student", "student-pass");
            Supplier<Long> downloads = () -> answered("created").stream().filter(e -> e.get("event").getAsString().equals("download")).count();
            // Counted before downloading because the log already holds download events from other
            // tests.
            long before = downloads.get();
            Shelf.download(shelf, "EN-1001");
            Ui.waitUntil(() -> downloads.get() > before);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void otherAccountsRecordNoEvents() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        downloadReadLeaveRemove(shelf);
        // Gives any background work time to run before checking that nothing was created.
        Thread.sleep(300);
        assertNull(shelf.bookshelfController.eventDispatcher);
        assertFalse(new File(shelf.getCacheDir(), "events").exists());
    }

    @Test
    public void anEventTheServerAlreadyHoldsComesBackAsAConflictAndLeavesTheFile() throws Exception {
        BookshelfActivity shelf = Shelf.open("student", "student-pass");
        ProgressListener store = shelf.bookshelfController.eventDispatcher;
        // Both checks below match this event by editionId 4242.
        DownloadProgress opened = new DownloadProgress(1, "2026-12-16T10:00:00+00:00", 4242, 1, BigDecimal.ZERO);
        store.report(opened);
        // The first report must be answered as created and then leave the file.
        Ui.waitUntil(() -> find(answered("created"), "open", 4242) != null && !read(store.file).contains("4242"));
        // The same event sent again must come back under conflicts and still be removed from the
        // file.
        store.report(opened);
        Ui.waitUntil(() -> find(answered("conflicts"), "open", 4242) != null);
        Ui.waitUntil(() -> !read(store.file).contains("4242"));
    }
}
