package com.talnenex.Bookshelf.download;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;

import app.catalog.Book;
import download.BookView;

/** Logs in through the launcher and opens the bookshelf it starts, with its grid laid out. */
public final class Shelf {
    private Shelf() {}

    public static BookshelfActivity open(String user, String password) throws Exception {
        com.talnenex.Bookshelf.StubServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        ((EditText) login.findViewById(R.id.launch_username_field)).setText(user);
        ((EditText) login.findViewById(R.id.launch_password_field)).setText(password);
        login.loginButton.performClick();
        Ui.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        BookshelfActivity shelf = Robolectric.buildActivity(BookshelfActivity.class, started).setup().get();
        Ui.waitUntil(() -> tile(shelf, 0) != null);
        return shelf;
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
