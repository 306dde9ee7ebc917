/*
 * Robolectric tests of the bookshelf screen, mostly opened through Shelf.reader() and reopened
 * with Shelf.restart. They check what the first catalog load shows and saves (the library file,
 * its ETag and access date), that a 304 keeps a saved file, that offline the saved file is used
 * only while it is recent, how search matches, the update command's toasts, the dialogs after a
 * failed required read or a refused session and the logout their OK button triggers, and the
 * downloaded-only switch. The catalog ETag and access date sit in the same session preferences as
 * the tokens.
 */
package com.talnenex.Bookshelf.activity.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.activity.LoginSteps;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.catalog.CacheOption;
import app.catalog.PersistentDetails;
import auth.CallbackAdapter;
import download.BookView;

@RunWith(RobolectricTestRunner.class)
public class BookshelfActivityTest {
    /**
     * The catalog keys live in the session preferences, the same file that holds the tokens.
     */
    private static SharedPreferences prefs() {
        return LoginSteps.session();
    }

    @Test
    public void opensWithTheActiveLanguagesBooksAndTheirCovers() throws Exception {
        BookshelfActivity activity = Shelf.reader();

        assertEquals(Arrays.asList("EN-1001", "EN-1002", "EN-1003"), Shelf.shown(activity));
        assertTrue(Shelf.libraryFile().isFile());
        // The first load writes the catalog to the library file and keeps its ETag in the
        // preferences.
        assertNotNull(prefs().getString(PersistentDetails.ETAG_KEY, null));
        assertEquals("3 books", activity.bookCountView.getText().toString());
        // Covers arrive after the grid is filled, so the test waits until any grid child that is a
        // BookView has a cover.
        Ui.waitUntil(() -> {
            for (int i = 0; i < activity.bookGrid.getChildCount(); i++) {
                View tile = activity.bookGrid.getChildAt(i);
                if (tile instanceof BookView && ((BookView) tile).getCover() != null) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theCatalogEtagIsSentBackAndA304ReusesTheSavedFile() throws Exception {
        BookshelfActivity first = Shelf.reader();
        String catalog = FileUtils.readFileToString(Shelf.libraryFile(), "UTF-8");
        // The saved file keeps one book; only a 304 (the ETag sent back) can leave it so.
        String oneBook = catalog.replaceAll("\"books\": \\[\\{(.*?)\\}, \\{.*?\\]\\}\\]", "\"books\": [{$1}]");
        assertNotEquals(catalog, oneBook);
        FileUtils.writeStringToFile(Shelf.libraryFile(), oneBook, "UTF-8");
        // An access date of 1 lies far in the past, so the restart goes to the server; that the
        // date is later afterwards shows a request was answered, and the single book that remains
        // shows the answer was 304.
        prefs().edit().putLong(PersistentDetails.ACCESS_DATE_KEY, 1L).commit();

        BookshelfActivity second = Shelf.restart(first).get();
        Ui.waitUntil(() -> second.bookAdapter.getCount() > 0);

        assertEquals(Collections.singletonList("EN-1001"), Shelf.shown(second));
        assertTrue(prefs().getLong(PersistentDetails.ACCESS_DATE_KEY, 0) > 1L);
    }

    @Test
    public void offlineTheSavedFileServesOnlyWhileFresh() throws Exception {
        BookshelfActivity first = Shelf.reader();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        BookshelfActivity offline = Shelf.restart(first).get();
        // Offline just after a load, the saved file still fills the shelf with all three books.
        Shelf.waitShown(offline, "EN-1001", "EN-1002", "EN-1003");

        // 8 days in milliseconds is 8 × 24 × 3600 × 1000 = 691,200,000; the L keeps the arithmetic
        // in long.
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
        prefs().edit().putLong(PersistentDetails.ACCESS_DATE_KEY, eightDaysAgo).commit();
        BookshelfActivity stale = Shelf.restart(offline).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Past the freshness window the saved file is not used: the shelf is empty and the
        // progress overlay is hidden.
        assertEquals(0, stale.bookAdapter.getCount());
        assertEquals(View.GONE, stale.progressOverlay.getVisibility());
    }

    @Test
    public void searchMatchesTitleWordsWithoutStopWordsElseTheSeriesOrAuthors() throws Exception {
        BookshelfActivity activity = Shelf.reader();
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);

        // The search view's query is set without submitting it; the SEA with a trailing space
        // finds EN-1001, fox tales finds EN-1002, ann writer finds EN-1001 and EN-1003, and the
        // alone finds nothing.
        activity.searchView.setQuery("the SEA ", false);
        Shelf.waitShown(activity, "EN-1001");
        activity.searchView.setQuery("fox tales", false);
        Shelf.waitShown(activity, "EN-1002");
        activity.searchView.setQuery("ann writer", false);
        Shelf.waitShown(activity, "EN-1001", "EN-1003");
        activity.searchView.setQuery("the", false);
        Shelf.waitShown(activity);
        assertEquals("Search results", activity.filterLabel.getText().toString());

        // Expanding the search item clears the query and brings back all three books.
        search.expandActionView();
        assertEquals("", activity.searchView.getQuery().toString());
        Shelf.waitShown(activity, "EN-1001", "EN-1002", "EN-1003");
    }

    @Test
    public void updateForcesAReadAndToastsBeforeAndAfter() throws Exception {
        BookshelfActivity activity = Shelf.reader();
        // Deleting the file first lets the final check prove that the update wrote a new one.
        Shelf.libraryFile().delete();
        ShadowToast.reset();

        // Position 0 of the command list is the update command.
        Shelf.tap(activity.menuListView, Shelf.COMMANDS, 0);

        assertEquals(activity.getString(R.string.toast_reading_library), ShadowToast.getTextOfLatestToast());
        Ui.waitUntil(() -> activity.getString(R.string.toast_library_updated).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Shelf.libraryFile().isFile());
    }

    @Test
    public void aFailedForcedReadShowsTheRequiredDialogAndItsOkLogsOut() throws Exception {
        BookshelfActivity activity = Shelf.reader();
        // Drives the reader's failure path directly through a NO_CACHE callback adapter, instead
        // of making the server fail a forced read.
        new CallbackAdapter(activity.bookshelfController.library.reader, CacheOption.NO_CACHE)
            .onFailure(new java.io.IOException("server unreachable"));

        AlertDialog dialog = Shelf.dialog();
        assertEquals(activity.getString(R.string.alert_error_reading_library_required_title),
            shadowOf(dialog).getTitle().toString());
        Shelf.press(dialog, DialogInterface.BUTTON_POSITIVE);
        // OK on the required-read dialog starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showDownloadedOnlyIsKeptInTheUserPreferencesFile() throws Exception {
        com.talnenex.Bookshelf.StubServer.start();
        LoginActivity login = LoginSteps.logIn("reader", "reader-pass");
        File archive = new File(RuntimeEnvironment.getApplication().getFilesDir(), "archives/EN-1002.zip");
        // A one-byte archive for EN-1002 makes that book count as downloaded, so the filter leaves
        // only it.
        FileUtils.writeByteArrayToFile(archive, new byte[] {1});
        // The bookshelf is built from the intent the login screen queued.
        BookshelfActivity activity = Shelf.start(shadowOf(login).getNextStartedActivity());

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.show_downloaded_only)));

        Shelf.waitShown(activity, "EN-1002");
        Map<?, ?> saved = Shelf.savedPreferences(activity, "nightMode", true);
        assertNotNull(saved);
        // Selecting the same item again turns the filter off and all three books return.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.show_downloaded_only));
        Shelf.waitShown(activity, "EN-1001", "EN-1002", "EN-1003");
        Shelf.savedPreferences(activity, "nightMode", false);
    }

    @Test
    public void aRefusedSessionShowsTheAuthenticationErrorAndOkLogsOut() throws Exception {
        BookshelfActivity activity = Shelf.reader();
        // An access token the server rejects plus an unknown refresh token make the next forced
        // read fail authentication.
        prefs().edit().putString(LoginSteps.ACCESS_TOKEN, "bogus").putString(LoginSteps.REFRESH_TOKEN, "unknown").commit();

        Shelf.tap(activity.menuListView, Shelf.COMMANDS, 0);
        AlertDialog dialog = Shelf.dialog();
        assertEquals(activity.getString(R.string.alert_error_authentication_title), shadowOf(dialog).getTitle().toString());
        Shelf.press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Logging out deletes the library file and clears the ETag, the refresh token and the
        // loaded languages.
        assertFalse(Shelf.libraryFile().exists());
        assertNull(prefs().getString(PersistentDetails.ETAG_KEY, null));
        assertNull(prefs().getString(LoginSteps.REFRESH_TOKEN, null));
        assertTrue(activity.bookshelfController.library.getLanguages().isEmpty());
    }
}
