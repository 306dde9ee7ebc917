package com.talnenex.Bookshelf.activity.bookshelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.talnenex.Bookshelf.StubServer;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.activity.LoginSteps;
import com.talnenex.Bookshelf.app.BookshelfApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.catalog.Book;
import app.user.JsonUserPreferences;

/** The bookshelf as the login screen opens it, and the steps the tests take on it. */
final class Shelf {
    static final int COLLECTIONS = 0, LEVELS = 1, LANGUAGES = 2, COMMANDS = 3, LOGOUT = 4;

    private Shelf() {}

    /** Logs in through the login form and starts the screen it hands over to; waits for the catalog. */
    static BookshelfActivity open(String username, String password) throws Exception {
        StubServer.start();
        LoginActivity login = LoginSteps.logIn(username, password);
        return start(shadowOf(login).getNextStartedActivity());
    }

    static BookshelfActivity reader() throws Exception {
        return open("reader", "reader-pass");
    }

    static BookshelfActivity start(Intent intent) {
        ActivityController<BookshelfActivity> controller = Robolectric.buildActivity(BookshelfActivity.class, intent).setup();
        BookshelfActivity activity = controller.get();
        Ui.waitUntil(() -> activity.bookAdapter.getCount() > 0);
        return activity;
    }

    /** A new start of the program with what it stored: the activity goes, the component is built anew. */
    static ActivityController<BookshelfActivity> restart(BookshelfActivity previous) {
        previous.finish();
        BookshelfApplication app = (BookshelfApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        return Robolectric.buildActivity(BookshelfActivity.class, new Intent(app, BookshelfActivity.class)).setup();
    }

    /** The skus the grid shows, sorted. */
    static List<String> shown(BookshelfActivity activity) {
        List<String> skus = new ArrayList<>();
        for (Object book : activity.bookAdapter.getBooks()) {
            skus.add(((Book) book).sku);
        }
        Collections.sort(skus);
        return skus;
    }

    static void waitShown(BookshelfActivity activity, String... skus) {
        List<String> wanted = java.util.Arrays.asList(skus);
        try {
            Ui.waitUntil(() -> shown(activity).equals(wanted));
        } catch (AssertionError e) {
            throw new AssertionError("shown " + shown(activity) + ", wanted " + wanted);
        }
    }

    static File libraryFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "library.json");
    }

    /** The user-preferences file as saved (waits for the background save). */
    static Map<?, ?> savedPreferences(BookshelfActivity activity, String key, Object value) {
        File file = ((JsonUserPreferences) activity.bookshelfController.userPreferences).preferencesFile();
        Map<?, ?>[] saved = new Map<?, ?>[1];
        Ui.waitUntil(() -> {
            try {
                saved[0] = new com.google.gson.Gson().fromJson(FileUtils.readFileToString(file, "UTF-8"), Map.class);
                return value.equals(saved[0].get(key));
            } catch (Exception e) {
                return false;
            }
        });
        return saved[0];
    }

    /** Taps a row of the drawer list (group, child), as a touch on it does; returns the row view. */
    static View tap(ExpandableListView list, int group, int child) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View row = adapter.getChildView(group, child, false, null, list);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(row, flat, adapter.getChildId(group, child));
        return row;
    }

    /** Opens a category of the drawer and taps one of its collections. */
    static void tapCollection(BookshelfActivity activity, int category, int collection) {
        ExpandableListView menu = activity.menuListView;
        ExpandableListView nested = (ExpandableListView) menu.getExpandableListAdapter()
            .getChildView(COLLECTIONS, category, false, null, menu);
        View header = nested.getExpandableListAdapter().getGroupView(0, false, null, nested);
        nested.performItemClick(header, 0, 0);
        tap(nested, 0, collection);
    }

    /**
     * What the WebView engine does with the section page (Robolectric's WebView loads nothing): the
     * client sees the request, then the page finishes.
     */
    static String loadSection(BookshelfActivity activity) {
        WebView web = activity.webView;
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        client.onPageFinished(web, url);
        return url;
    }

    /** Presses a button of a dialog (the dialog hands the press on through the main looper). */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
