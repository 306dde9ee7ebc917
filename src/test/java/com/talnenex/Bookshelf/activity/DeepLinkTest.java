/*
 * Follows links through login to the bookshelf. A book link downloads the book and opens it at the
 * linked page. An unknown book leaves the English shelf as it is, and a book the filters hide is
 * downloaded but not opened. A collection link selects the collection and its category. For a user
 * already logged in, the link opens the book once and is then spent.
 */
package com.talnenex.Bookshelf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.StubServer;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.talnenex.Bookshelf.activity.ebook.EbookActivity;
import com.talnenex.Bookshelf.download.Shelf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.catalog.Book;
import app.ebook.DownloadState;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * Extra keys on the reader intent; the SKU and page taken from the link are read back under
     * these names.
     */
    static final String SKU = "com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_SKU";
    static final String PAGE = "com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_PAGE_NUMBER";

    /** Opens the link, logs in on the screen it starts and opens the bookshelf that screen hands over to. */
    private static BookshelfActivity shelfFromLink(String url) throws Exception {
        // The server starts before the link is opened so the login screen talks to it.
        StubServer.start();
        // Both login screens name their form fields alike.
        android.app.Activity login = LaunchActivityTest.openLink(url);
        ((EditText) login.findViewById(R.id.launch_username_field)).setText("reader");
        ((EditText) login.findViewById(R.id.launch_password_field)).setText("reader-pass");
        login.findViewById(R.id.launch_log_in_button).performClick();
        // Login runs in the background, so this polls until the screen starts its next activity.
        // peek leaves that intent queued for getNextStartedActivity to take.
        Ui.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        BookshelfActivity shelf = Robolectric.buildActivity(BookshelfActivity.class, next).setup().get();
        // Waits for the first tile so the catalog is loaded before any test looks at the shelf.
        Ui.waitUntil(() -> Shelf.tile(shelf, 0) != null);
        return shelf;
    }

    @Test
    public void bookLinkDownloadsTheBookAndOpensItAtThePage() throws Exception {
        BookshelfActivity shelf = shelfFromLink("https://library.example/book/EN-1002?page=3");
        // The reader starts only after the download, so this waits on the shelf's next started
        // activity.
        Ui.waitUntil(() -> shadowOf(shelf).peekNextStartedActivity() != null);
        Intent reader = shadowOf(shelf).getNextStartedActivity();
        assertEquals(EbookActivity.class.getName(), reader.getComponent().getClassName());
        // For the link to EN-1002 with page=3, the intent carries SKU EN-1002 and page 3. The -1
        // default makes a missing page fail the check.
        assertEquals("EN-1002", reader.getStringExtra(SKU));
        assertEquals(3, reader.getIntExtra(PAGE, -1));
    }

    @Test
    public void aLinkToAnUnknownBookLeavesTheShelfAsItIs() throws Exception {
        BookshelfActivity shelf = shelfFromLink("https://library.example/book/XX-9999?page=2");
        // Only the three English books show, and the unknown SKU starts nothing.
        Ui.waitUntil(() -> shown(shelf).equals(List.of("EN-1001", "EN-1002", "EN-1003")));
        assertNull(shadowOf(shelf).getNextStartedActivity());
    }

    @Test
    public void aLinkedBookThatTheFiltersHideIsDownloadedButNotOpened() throws Exception {
        BookshelfActivity shelf = shelfFromLink("https://library.example/book/ES-2001");
        // Searched among all books, not the shown ones, because the filters hide this book.
        Book book = shelf.bookshelfController.library.getAllBooks().stream().filter(b -> b.sku.equals("ES-2001")).findFirst().get();
        // The English shelf is shown; the link is spent once its book is on the device.
        Ui.waitUntil(() -> Shelf.state(shelf, book) == DownloadState.LOCAL && shelf.bookshelfController.pendingDeepLink == null);
        assertNull(shadowOf(shelf).getNextStartedActivity());
    }

    @Test
    public void collectionLinkSelectsTheCollectionAndItsCategory() throws Exception {
        BookshelfActivity shelf = shelfFromLink("https://arcbookshelf.example/collection/sea-life");
        // The collection narrows the shelf to EN-1001 and EN-1003.
        Ui.waitUntil(() -> shown(shelf).equals(List.of("EN-1001", "EN-1003")));
        assertEquals("Sea Life", shelf.bookshelfController.library.getCollection().name);
        assertEquals("Science", shelf.bookshelfController.library.getCategory().name);
    }

    @Test
    public void aLoggedInUsersLinkOpensTheDownloadedBookOnceOnly() throws Exception {
        // EN-1002 is downloaded first in a separate session, which leaves the tokens stored for
        // the launch below.
        Shelf.download(Shelf.open("reader", "reader-pass"), "EN-1002");
        // With the tokens stored, the launch screen forwards the link to the bookshelf at once.
        LaunchActivity launch = LaunchActivityTest.openLink("https://library.example/book/EN-1002?page=2");
        BookshelfActivity shelf = Robolectric.buildActivity(BookshelfActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
        Ui.waitUntil(() -> shadowOf(shelf).peekNextStartedActivity() != null);
        // The page comes from the link: 2.
        assertEquals(2, shadowOf(shelf).getNextStartedActivity().getIntExtra(PAGE, -1));

        Shelf.download(shelf, "EN-1001");
        // After another download, the test lets a full second pass and then expects no second
        // reader start, since the link is already spent.
        long settled = System.currentTimeMillis() + 1000;
        Ui.waitUntil(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(shelf).getNextStartedActivity());
    }

    /**
     * SKUs of the books the shelf shows, sorted so the comparison ignores grid order.
     */
    private static List<String> shown(BookshelfActivity shelf) {
        List<String> skus = new ArrayList<>();
        for (Book book : shelf.bookshelfController.library.getBooks()) {
            skus.add(book.sku);
        }
        java.util.Collections.sort(skus);
        return skus;
    }
}
