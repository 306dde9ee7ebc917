package com.talnenex.Bookshelf.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnenex.Bookshelf.Ui;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the launcher screen as the program does, and logs in through it. */
public final class MiscScreens {
    private MiscScreens() {}

    public static LoginActivity openLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Logs in on the login screen and returns the intent it starts (the bookshelf). */
    public static Intent logIn(String username, String password) {
        LoginActivity login = openLogin();
        login.usernameField.setText(username);
        login.passwordField.setText(password);
        login.loginButton.performClick();
        Ui.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }
}
