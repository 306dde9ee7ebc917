package com.talnenex.Bookshelf.activity.bookshelf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnenex.Bookshelf.StubServer;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Logs in through the login screen and starts the bookshelf the way the login screen opens it. */
final class Shelf {
    private Shelf() {}

    static ActivityController<BookshelfActivity> open(String username, String password) throws Exception {
        StubServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameField.setText(username);
        login.passwordField.setText(password);
        login.loginButton.performClick();
        Ui.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(BookshelfActivity.class, next).setup();
    }

    /** Opens the bookshelf of the "reader" account and waits for its catalog. */
    static BookshelfActivity reader() throws Exception {
        BookshelfActivity activity = open("reader", "reader-pass").get();
        Ui.waitUntil(() -> activity.bookAdapter.getCount() > 0);
        return activity;
    }
}
