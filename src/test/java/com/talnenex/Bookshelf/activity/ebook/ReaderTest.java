/*
 * Robolectric tests for the ebook reader, plus plain unit checks of PageSpreads and
 * TapZoneDetector. start taps a downloaded tile on the shelf, takes the intent the shelf starts
 * and builds EbookActivity from it. The tests then check paging, the seek bar, tap zones, two-page
 * spreads, bookmarks and archives that are broken or contain a folder. item finds the page
 * fragment showing a spread by the file name of its first page. tap dispatches a down and an up
 * event and then advances the main looper, so touch handling completes before assertions.
 */
package com.talnenex.Bookshelf.activity.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.StubServer;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.LoginSteps;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.talnenex.Bookshelf.download.Shelf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.catalog.Book;
import app.ebook.DownloadState;
import app.ebook.PageSpreads;
import app.ebook.ViewMode;
import app.pager.SinglePageFragment;
import app.pager.TapZoneDetector;
import app.pager.TwoPageFragment;
import geometry.PageSize;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * Intent extra keys as literal strings. PAGE is read both from the start intent and from the
     * reader's result.
     */
    static final String SKU = "com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_SKU";
    static final String PAGE = "com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_PAGE_NUMBER";

    /** Taps a downloaded book's tile and builds the reader from the intent the shelf starts. */
    static ActivityController<EbookActivity> start(BookshelfActivity shelf, Book book) {
        Shelf.tap(shelf, Shelf.tile(shelf, book.sku));
        // peek leaves the intent in place, and getNextStartedActivity then takes it.
        Ui.waitUntil(() -> shadowOf(shelf).peekNextStartedActivity() != null);
        Intent intent = shadowOf(shelf).getNextStartedActivity();
        ActivityController<EbookActivity> controller = Robolectric.buildActivity(EbookActivity.class, intent).setup();
        // Setup alone may not create the pager adapter yet, so the test waits for it.
        Ui.waitUntil(() -> controller.get().pagerAdapter != null);
        return controller;
    }

    static EbookActivity open(BookshelfActivity shelf, Book book) {
        return start(shelf, book).get();
    }

    /** The page fragment the pager shows for a spread (found by its first page's file). */
    static Fragment item(EbookActivity reader, int position) {
        // Pages are 1-based. In two-page mode spread 1 holds pages 2 and 3, so the fragment is
        // found by page-2.jpg.
        String first = "page-" + reader.pageLayout.getPagesInSpread(position).get(0) + ".jpg";
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            // TwoPageFragment keeps its left page under "left"; the other fragments use "page".
            String page = f.getArguments().getString(f instanceof TwoPageFragment ? "left" : "page");
            // Fragments without a view are skipped. Matching "/" plus the name keeps page-1.jpg
            // from matching page-11.jpg.
            if (f.getView() != null && page.endsWith("/" + first)) {
                return f;
            }
        }
        return null;
    }

    static boolean hasPage(Fragment fragment, int imageId) {
        ImageView image = fragment.getView().findViewById(imageId);
        // A page counts as shown once its ImageView holds a BitmapDrawable.
        return image.getDrawable() instanceof BitmapDrawable;
    }

    static void tap(EbookActivity reader, float x, float y) {
        // The down at time 0 and the up at 10 ms make a short tap at one point.
        reader.pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        reader.pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the looper by 500 ms, so work posted with a delay after the touch runs before
        // the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void opensADownloadedBookAndTurnsAPage() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        Book book = Shelf.download(shelf, "EN-1003");
        EbookActivity reader = open(shelf, book);
        assertEquals("EN-1003", reader.book.sku);
        // EN-1003 has 4 pages. Pager items are 0-based and pages 1-based, so item 1 is page 2 and
        // seek progress 1.
        assertEquals(4, reader.bookPages.pageCount);
        assertEquals(0, reader.pager.getCurrentItem());
        Fragment first = item(reader, 0);
        assertTrue(first instanceof SinglePageFragment);
        assertTrue(hasPage(first, R.id.page_image));

        reader.pager.setCurrentItem(1);
        Ui.waitUntil(() -> reader.currentPage == 2);
        assertEquals(1, reader.seekBar.getProgress());

        shadowOf(reader).clickMenuItem(android.R.id.home);
        assertTrue(reader.isFinishing());
        // Leaving with Up returns the current page, 2, in the result intent.
        assertEquals(2, shadowOf(reader).getResultIntent().getIntExtra(PAGE, 0));
    }

    @Test
    public void anUnreadableArchiveShowsTheReadErrorAndRemoveDownloadsItAgain() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        Book book = Shelf.download(shelf, "EN-1001");
        File archive = new File(shelf.getFilesDir(), "archives/EN-1001.zip");
        // Non-zip text overwrites the downloaded archive so that reading it fails.
        FileUtils.writeStringToFile(archive, "not a zip", StandardCharsets.UTF_8);
        Shelf.tap(shelf, Shelf.tile(shelf, book.sku));
        AlertDialog error = Shelf.dialog(shelf.getString(R.string.alert_error_reading_book_title, book.title));
        // No reader is started while the read error is shown.
        assertNull(shadowOf(shelf).getNextStartedActivity());
        Shelf.click(error, AlertDialog.BUTTON_POSITIVE);
        // The positive button downloads again, so the archive regains its full archiveSize.
        Ui.waitUntil(() -> Shelf.state(shelf, book) == DownloadState.LOCAL && archive.length() == book.archiveSize);
    }

    @Test
    public void anArchiveWithAFolderIsExtractedAndRead() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        Book book = Shelf.download(shelf, "EN-1002");
        File archive = new File(shelf.getFilesDir(), "archives/EN-1002.zip");
        // The bytes are read first because opening the FileOutputStream truncates the archive.
        byte[] pages = FileUtils.readFileToByteArray(archive);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
             ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(pages))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                zip.putNextEntry(new ZipEntry(entry.getName()));
                in.transferTo(zip);
            }
            // A directory entry and a non-page text file are added. The reader must still report 2
            // pages.
            zip.putNextEntry(new ZipEntry("extras/"));
            zip.putNextEntry(new ZipEntry("extras/notes.txt"));
            zip.write("notes".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(2, open(shelf, book).bookPages.pageCount);
    }

    @Test
    public void twoPageSpreadsInLandscape() {
        PageSpreads spreads = new PageSpreads();
        spreads.setMode(ViewMode.TWO_PAGE);
        spreads.setPageCount(5);
        // Two-page layout traced for 5 pages: page 1 alone, then pairs [2,3] and [4,5].
        assertEquals(Arrays.asList(1), spreads.getPagesInSpread(0));
        assertEquals(Arrays.asList(2, 3), spreads.getPagesInSpread(1));
        assertEquals(Arrays.asList(4, 5), spreads.getPagesInSpread(2));
        assertEquals(2, spreads.getSpreadIndexForPage(5));
        assertEquals(1, spreads.getSpreadIndexForPage(2));
        spreads.setPageCount(4);
        // With 4 pages the last spread holds only page 4.
        assertEquals(Arrays.asList(4), spreads.getPagesInSpread(2));
        spreads.setMode(ViewMode.ONE_PAGE);
        // In one-page mode spread i holds page i+1, so page 4 is in spread 3.
        assertEquals(Arrays.asList(3), spreads.getPagesInSpread(2));
        assertEquals(3, spreads.getSpreadIndexForPage(4));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void twoPageModeShowsSpreadsAndTheMenuSwitchesToSinglePages() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        EbookActivity reader = open(shelf, Shelf.download(shelf, "EN-1003"));
        // xlarge-land uses spreads. 4 pages make [1], [2,3], [4], which is 3 items.
        assertEquals(3, reader.pagerAdapter.getCount());
        assertTrue(item(reader, 0) instanceof SinglePageFragment);
        Fragment spread = item(reader, 1);
        assertTrue(spread instanceof TwoPageFragment);
        reader.pager.setCurrentItem(1);
        // Idling lets the spread's two images load before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasPage(spread, R.id.left_page_image) && hasPage(spread, R.id.right_page_image));
        assertEquals(2, reader.currentPage);

        shadowOf(reader).clickMenuItem(R.id.two_page_mode);
        Ui.waitUntil(() -> reader.pagerAdapter.getCount() == 4);
        // Back to single pages: current page 2 maps to item 1, and the count becomes 4.
        assertEquals(1, reader.pager.getCurrentItem());
    }

    @Test
    public void tapZones() {
        TapZoneDetector zones = new TapZoneDetector();
        zones.setViewSize(new PageSize(1000, 1000));
        // A 600x800 button centred in 1000x1000 spans y 100..900. Its bottom quarter, 200 tall, is
        // y 700..900.
        zones.setCenterButtonSize(new PageSize(600, 800));
        // The centre zone is the bottom quarter of the centred spread: x 200..800, y 700..900.
        assertEquals(1, zones.classifyTap(new PageSize(500, 800)));
        // With side zones off, right and left taps get the same class 2 as most other areas.
        assertEquals(2, zones.classifyTap(new PageSize(900, 500)));
        assertEquals(2, zones.classifyTap(new PageSize(100, 500)));
        zones.setSideZonesEnabled(true);
        // With side zones on, a right tap gives 3 and a left tap 4. Taps at the top or in the
        // centre above the centre zone stay 2.
        assertEquals(3, zones.classifyTap(new PageSize(900, 500)));
        assertEquals(4, zones.classifyTap(new PageSize(100, 500)));
        assertEquals(2, zones.classifyTap(new PageSize(900, 100)));
        assertEquals(2, zones.classifyTap(new PageSize(500, 500)));
        zones.setCenterZoneDisabled(true);
        // With the centre zone disabled, a tap inside it falls back to 2.
        assertEquals(2, zones.classifyTap(new PageSize(500, 800)));
    }

    @Test
    public void tapToTurnTurnsPagesAndATopTapTogglesTheControls() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        EbookActivity reader = open(shelf, Shelf.download(shelf, "EN-1003"));
        float w = reader.pager.getWidth();
        float h = reader.pager.getHeight();
        // With tap-to-turn off, a right-side tap does not turn the page but shows the controls,
        // and a second tap hides them.
        tap(reader, w * 0.9f, h / 2);
        assertEquals(0, reader.pager.getCurrentItem());
        assertTrue(reader.actionBar.isShowing());
        tap(reader, w * 0.9f, h / 2);
        assertFalse(reader.actionBar.isShowing());

        // Turns tap-to-turn on. Right then turns forward, left turns back, and a top tap brings
        // the controls back.
        shadowOf(reader).clickMenuItem(R.id.tap_to_turn);
        tap(reader, w * 0.9f, h / 2);
        assertEquals(1, reader.pager.getCurrentItem());
        assertEquals(2, reader.currentPage);
        tap(reader, w * 0.1f, h / 2);
        assertEquals(0, reader.pager.getCurrentItem());
        tap(reader, w / 2, h * 0.1f);
        assertTrue(reader.actionBar.isShowing());
        assertTrue(reader.seekBar.isEnabled());
        assertEquals(1f, reader.navigationView.getAlpha(), 0f);
    }

    @Test
    public void theSeekBarMovesToTheChosenPage() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        EbookActivity reader = open(shelf, Shelf.download(shelf, "EN-1003"));
        // The seek bar is 0-based over 4 pages, so its maximum is 3.
        assertEquals(3, reader.seekBar.getMax());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(reader.seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(reader.seekBar);
        assertEquals(View.VISIBLE, reader.navigationMarker.getVisibility());
        reader.seekBar.setProgress(2);
        listener.onProgressChanged(reader.seekBar, 2, true);
        // The marker label shows the 1-based page, so progress 2 reads "3".
        assertEquals("3", reader.navigationMarkerLabel.getText().toString());
        listener.onStopTrackingTouch(reader.seekBar);
        // The page change from stopping the drag is applied through the looper, which hides the
        // marker.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reader.pager.getCurrentItem());
        assertEquals(View.GONE, reader.navigationMarker.getVisibility());
    }

    @Test
    public void bookmarksComeFromTheLocalStoreAndTheServerAndAreSavedOnStop() throws Exception {
        BookshelfActivity shelf = Shelf.open("student", "student-pass");
        Book book = Shelf.download(shelf, "EN-1003");
        // The local store (a deep link's page) opens the book at that page.
        shelf.bookshelfController.bookmarkRegistry.setBookmark(book, 3);
        ActivityController<EbookActivity> first = start(shelf, book);
        assertEquals(3, first.getIntent().getIntExtra(PAGE, 0));
        // Bookmark page 3 comes through the intent and opens pager item 2.
        assertEquals(2, first.get().pager.getCurrentItem());

        first.get().pager.setCurrentItem(3);
        Ui.waitUntil(() -> first.get().currentPage == 4);
        // Stopping the activity saves the bookmark to the server. savedPage polls for page 4.
        first.pause().stop();
        Ui.waitUntil(() -> savedPage(book.sku).contains("\"page\": 4"));

        // Opened again without a local bookmark, the reader goes to the page saved on the server.
        EbookActivity second = open(shelf, book);
        Ui.waitUntil(() -> second.pager.getCurrentItem() == 3);
        assertEquals(4, second.currentPage);
    }

    @Test
    public void openingABookKeepsTheOtherBooksBookmarks() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        Book marked = Shelf.download(shelf, "EN-1003");
        Book other = Shelf.download(shelf, "EN-1001");
        shelf.bookshelfController.bookmarkRegistry.setBookmark(marked, 3);
        start(shelf, other);
        // Opening the other book must leave the marked book's page 3 in place.
        assertEquals(3, start(shelf, marked).getIntent().getIntExtra(PAGE, 0));
    }

    /** The bookmark the server keeps for the logged-in user, as it answers it. */
    private static String savedPage(String sku) {
        try {
            // StubServer.start() also supplies the base URL. The request carries the logged-in
            // session's access token.
            HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.start() + "/api/v1/bookmarks/" + sku).openConnection();
            connection.setRequestProperty("Authorization", "token " + LoginSteps.session().getString(LoginSteps.ACCESS_TOKEN, null));
            // Any status other than 200 returns an empty string, so the polling caller keeps
            // waiting. Exceptions become assertion failures.
            return connection.getResponseCode() == 200 ? new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
