package com.talnenex.Bookshelf.download;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.activity.LoginSteps;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import org.robolectric.Robolectric;

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowAlertDialog;

import app.catalog.Book;
import app.ebook.DownloadState;
import download.BookView;

/** Logs in through the launcher and opens the bookshelf it starts, with its grid laid out. */
public final class Shelf {
    private Shelf() {}

    public static BookshelfActivity open(String user, String password) throws Exception {
        com.talnenex.Bookshelf.StubServer.start();
        LoginActivity login = LoginSteps.logIn(user, password);
        Intent started = shadowOf(login).getNextStartedActivity();
        BookshelfActivity shelf = Robolectric.buildActivity(BookshelfActivity.class, started).setup().get();
        Ui.waitUntil(() -> tile(shelf, 0) != null);
        return shelf;
    }

    /** The grid's tile showing the book with this sku. */
    public static BookView tile(BookshelfActivity shelf, String sku) {
        for (int i = 0; ; i++) {
            BookView view = tile(shelf, i);
            if (view == null || view.getBook().sku.equals(sku)) {
                return view;
            }
        }
    }

    /** Taps the tile, as the grid's item click does. */
    public static void tap(BookshelfActivity shelf, BookView tile) {
        shelf.bookGrid.performItemClick(tile, shelf.bookGrid.getPositionForView(tile), 0);
    }

    /** Taps a book that is not on the device and waits until its archive is. */
    public static Book download(BookshelfActivity shelf, String sku) {
        BookView tile = tile(shelf, sku);
        tap(shelf, tile);
        Ui.waitUntil(() -> shelf.bookshelfController.archiveManager.getState(tile.getBook()) == DownloadState.LOCAL);
        return tile.getBook();
    }

    /** Waits for the shown dialog with one of these titles. */
    public static AlertDialog dialog(String... titles) {
        Ui.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
            && java.util.Arrays.asList(titles).contains(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a dialog button and lets the click's message run. */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static DownloadState state(BookshelfActivity shelf, Book book) {
        return shelf.bookshelfController.archiveManager.getState(book);
    }

    /** The grid's tile at a book position (after the header). */
    public static BookView tile(BookshelfActivity shelf, int position) {
        for (int i = 0; i < shelf.bookGrid.getChildCount(); i++) {
            if (shelf.bookGrid.getChildAt(i) instanceof BookView) {
                BookView view = (BookView) shelf.bookGrid.getChildAt(i);
                if (position-- == 0) {
                    return view;
                }
            }
        }
        return null;
    }
}
