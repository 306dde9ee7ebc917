/*
 * Robolectric tests drive the bookshelf's drawer, an expandable list whose groups hold
 * collections, levels, languages, commands and logout. Each test logs in through the login form
 * via Shelf, taps drawer rows as a touch would, and then polls until the book grid shows the
 * expected SKUs, the preferences file holds the expected value and the section URL matches.
 * Robolectric's WebView loads nothing, so Shelf.loadSection replays the client's request and
 * page-finished callbacks before the web view's visibility is checked. The restart tests finish
 * the activity, run the application's onCreate again and build a new activity, so what was saved
 * must come back from storage.
 */
package com.talnenex.Bookshelf.activity.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.AboutActivity;
import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.activity.tour.TourActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Hosts;
import app.catalog.LibraryController;
import app.user.JsonUserPreferences;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Counts children through the adapter rather than laid-out views, so a collapsed group still
     * reports its full number of rows.
     */
    private static int rows(BookshelfActivity activity, int group) {
        return activity.menuListView.getExpandableListAdapter().getChildrenCount(group);
    }

    /** The labels of the drawer's rows as laid out. */
    private static List<String> labels(ExpandableListView list) {
        // Only views currently laid out as children of the list are read, so callers poll for the
        // result. Rows with no R.id.label TextView add nothing.
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.label);
            if (label != null) labels.add(label.getText().toString());
        }
        return labels;
    }

    @Test
    public void theDrawerListsFiltersAndTheCommandsOfTheAccount() throws Exception {
        BookshelfActivity student = Shelf.open("student", "student-pass");

        // Group indexes come from Shelf: 0 collections, 1 levels, 2 languages, 3 commands, 4
        // logout.
        assertEquals(3, rows(student, Shelf.COLLECTIONS)); // all books + Science + Fiction
        assertEquals(3, rows(student, Shelf.LEVELS));
        assertEquals(3, rows(student, Shelf.LANGUAGES));
        ExpandableListAdapter adapter = student.menuListView.getExpandableListAdapter();
        // The header is built directly through the adapter with no recycled view, so the check
        // does not depend on layout.
        assertEquals(View.VISIBLE, adapter.getGroupView(Shelf.LANGUAGES, true, null, student.menuListView).getVisibility());
        // The reader account has at least four commands, since the last test taps command index 3
        // and gets the store.
        assertEquals(3, rows(student, Shelf.COMMANDS)); // Update, Tour, About: no Get more books for type 3
        assertEquals(1, rows(student, Shelf.LOGOUT));
    }

    @Test
    public void aCollectionOfACategoryFiltersIsSavedAndLoadsItsSection() throws Exception {
        BookshelfActivity activity = Shelf.reader();

        // tapCollection expands the nested list for category 2, then taps its child 0.
        Shelf.tapCollection(activity, 2, 0); // Fiction > Animal Tales (slug animal-tales-2024)

        Shelf.waitShown(activity, "EN-1002", "EN-1003");
        // Waits for the background save. The tests expect a collection choice under lineSpacing, a
        // level under pageSpacing and a language under fontSize, and compare only the stored
        // value.
        Shelf.savedPreferences(activity, "lineSpacing", 101.0);
        assertEquals("Animal Tales", activity.filterLabel.getText().toString());
        // Worked example: the slug animal-tales-2024 gives the path animal-tales.
        String url = Shelf.loadSection(activity);
        // A last part of four hex characters is left out of the section path.
        assertEquals(Hosts.catalog() + "/api/v1/section/collection/animal-tales.html?client=mobile", url);
        // Visibility is set only once onPageFinished has run inside loadSection, so this check has
        // to come after it.
        assertEquals(View.GONE, activity.webView.getVisibility()); // 204: no section for it

        Shelf.tapCollection(activity, 1, 0); // Science > Sea Life: a last word of four letters stays
        Shelf.waitShown(activity, "EN-1001", "EN-1003");
        assertEquals(Hosts.catalog() + "/api/v1/section/collection/sea-life.html?client=mobile", Shelf.loadSection(activity));
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void rowsHandedOnByAScrolledListShowTheirOwnRow() throws Exception {
        BookshelfActivity activity = Shelf.reader();
        ExpandableListView menu = activity.menuListView;
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        // Builds the Science row with no view to recycle. It serves as the convertView passed in
        // below.
        View science = adapter.getChildView(Shelf.COLLECTIONS, 1, false, null, menu);

        // Passing the Science row as convertView checks that the adapter rebinds a nested list to
        // its own category: the header must read Fiction, not Science.
        ExpandableListView fiction = (ExpandableListView) adapter.getChildView(Shelf.COLLECTIONS, 2, false, science, menu);
        View header = fiction.getExpandableListAdapter().getGroupView(0, false, null, fiction);
        assertEquals("Fiction", ((TextView) header.findViewById(R.id.label)).getText().toString());
        // A nested list handed back for the plain All books row must not be reused as is. The row
        // must come out with its own label.
        View all = adapter.getChildView(Shelf.COLLECTIONS, 0, false, fiction, menu);
        assertEquals("All books", ((TextView) all.findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void aLevelFiltersIsSavedAndLoadsItsSectionHeader() throws Exception {
        BookshelfActivity activity = Shelf.reader();

        Shelf.tap(activity.menuListView, Shelf.LEVELS, 0); // Bronze

        // A level's list is not narrowed to the language (the stand-in's levels serve both).
        Shelf.waitShown(activity, "EN-1001", "ES-2001");
        // The level choice lands under pageSpacing.
        Shelf.savedPreferences(activity, "pageSpacing", 10.0);
        String url = Shelf.loadSection(activity);
        assertEquals(Hosts.catalog() + "/api/v1/section/level/bronze.html?client=mobile", url);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void aLanguageSwitchesTheBooksAndIsSaved() throws Exception {
        BookshelfActivity activity = Shelf.reader();

        // Language child 1 is Spanish, so the grid switches to the ES books.
        Shelf.tap(activity.menuListView, Shelf.LANGUAGES, 1); // Spanish

        Shelf.waitShown(activity, "ES-2001", "ES-2002");
        // A language choice lands under fontSize.
        Shelf.savedPreferences(activity, "fontSize", 2.0);
    }

    @Test
    public void aLanguageWithoutCategoriesListsItsCollectionsAndOneFiltersTheShelf() throws Exception {
        BookshelfActivity activity = Shelf.reader();

        Shelf.tap(activity.menuListView, Shelf.LANGUAGES, 2); // French: its collections have no category
        Shelf.waitShown(activity, "FR-3001", "FR-3002");
        // For French the collections group is rebuilt. Its two collections sit directly after All
        // books instead of inside category lists.
        assertEquals(3, rows(activity, Shelf.COLLECTIONS)); // all books + Contes + Fables
        // Laid out where the English categories' lists stood.
        com.talnenex.Bookshelf.Ui.waitUntil(() -> labels(activity.menuListView).containsAll(List.of("Contes", "Fables")));

        // Child 2 of the rebuilt group, the second French collection.
        Shelf.tap(activity.menuListView, Shelf.COLLECTIONS, 2); // "Fables de la mer", shown by its short name

        Shelf.waitShown(activity, "FR-3002");
        assertEquals(Hosts.catalog() + "/api/v1/section/collection/fables.html?client=mobile", Shelf.loadSection(activity));
    }

    @Test
    public void allBooksClearsTheFiltersAndTheSavedChoice() throws Exception {
        BookshelfActivity activity = Shelf.reader();
        // Sets a level first (pageSpacing 10.0 in the earlier test) so that All books has
        // something to clear.
        Shelf.tap(activity.menuListView, Shelf.LEVELS, 0);
        Shelf.waitShown(activity, "EN-1001", "ES-2001");

        Shelf.tap(activity.menuListView, Shelf.COLLECTIONS, 0);

        Shelf.waitShown(activity, "EN-1001", "EN-1002", "EN-1003");
        // Clearing writes 0.0 over the level's saved 10.0, and the label returns to All books.
        Shelf.savedPreferences(activity, "pageSpacing", 0.0);
        assertEquals("All books", activity.filterLabel.getText().toString());
    }

    @Test
    public void theSavedChoiceIsRestoredAtTheNextStart() throws Exception {
        BookshelfActivity first = Shelf.reader();
        Shelf.tap(first.menuListView, Shelf.LANGUAGES, 1); // Spanish
        Shelf.waitShown(first, "ES-2001", "ES-2002");
        // The language is set first, so the Science collection filters the Spanish books down to
        // ES-2002.
        Shelf.tapCollection(first, 1, 0); // Science > Sea Life
        Shelf.waitShown(first, "ES-2002");
        Shelf.savedPreferences(first, "lineSpacing", 100.0);

        // restart finishes the old activity, runs the application's onCreate again and builds a
        // fresh BookshelfActivity. Everything restored here has to come from what was saved.
        BookshelfActivity next = Shelf.restart(first).get();

        Shelf.waitShown(next, "ES-2002");
        LibraryController library = next.bookshelfController.library;
        assertEquals("es", library.getActiveLanguage().code);
        assertEquals(5, library.getCategory().categoryId);
        // The restored section is loaded asynchronously, so the test waits for any URL before
        // checking its path.
        com.talnenex.Bookshelf.Ui.waitUntil(() -> shadowOf(next.webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(next.webView).getLastLoadedUrl().contains("/api/v1/section/collection/"));
    }

    @Test
    public void restoringAppliesLanguageThenCollectionThenALevelOverIt() throws Exception {
        BookshelfActivity first = Shelf.reader();
        // The preferences file is written by hand, so restore sees a language, a collection and a
        // level together.
        File file = ((JsonUserPreferences) first.bookshelfController.userPreferences).preferencesFile();
        FileUtils.writeStringToFile(file, "{\"fontSize\":99,\"lineSpacing\":100,\"pageSpacing\":10}", "UTF-8");

        // Order traced: fontSize 99 matches no language, so English is used. lineSpacing 100 picks
        // a collection. pageSpacing 10 then applies level 10, which leaves the collection null.
        BookshelfActivity next = Shelf.restart(first).get();

        // The same grid the Bronze level gave in the level test.
        Shelf.waitShown(next, "EN-1001", "ES-2001");
        LibraryController library = next.bookshelfController.library;
        assertEquals("en", library.getActiveLanguage().code); // unknown language id: the first one
        assertEquals(10, library.getLevel().id);
        assertNull(library.getCollection());
    }

    @Test
    public void commandsOpenTourAboutAndTheStoreAndLogoutAsksFirst() throws Exception {
        BookshelfActivity activity = Shelf.reader();
        ExpandableListView menu = activity.menuListView;

        // Command index 0 is never tapped. Indexes 1, 2 and 3 start the tour, the about screen and
        // the store.
        Shelf.tap(menu, Shelf.COMMANDS, 1);
        assertEquals(TourActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Shelf.tap(menu, Shelf.COMMANDS, 2);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Shelf.tap(menu, Shelf.COMMANDS, 3);
        // The store opens as an ACTION_VIEW intent on the bookstore URI string resource.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.uri_at_home_bookstore), store.getDataString());

        Shelf.tap(menu, Shelf.LOGOUT, 0);
        // Logout asks first. Shelf.dialog waits until the latest dialog is showing.
        AlertDialog confirm = Shelf.dialog();
        assertEquals(activity.getString(R.string.alert_log_out_title), shadowOf(confirm).getTitle().toString());
        // press idles the main looper after the click, because the dialog delivers the press
        // through it. Only then is LoginActivity started.
        Shelf.press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
