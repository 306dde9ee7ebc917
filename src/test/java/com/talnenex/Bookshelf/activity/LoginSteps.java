/*
 * Shared helpers for tests: component() and session() reach the app's dependency component and the
 * preferences that hold the session tokens, launch() and open() build the login screen from the
 * package's launcher intent, type() fills the at-home form, and logIn() runs a whole form login.
 * Callers read or seed tokens through session() with ACCESS_TOKEN and REFRESH_TOKEN, and take the
 * next screen's intent from the activity that logIn() returns.
 */
package com.talnenex.Bookshelf.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.app.BookshelfApplication;

import app.di.AppComponent;
import app.user.PersistentUserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps on the login screen as the program starts it. */
public final class LoginSteps {
    /**
     * Raw preference keys under which the session keeps the two tokens; tests read and seed tokens
     * through them directly.
     */
    public static final String ACCESS_TOKEN = "com.talnenex.Bookshelf.user.PersistentUserSession.ACCESS_TOKEN";
    public static final String REFRESH_TOKEN = "com.talnenex.Bookshelf.user.PersistentUserSession.REFRESH_TOKEN";

    private LoginSteps() {}

    public static AppComponent component() {
        return ((BookshelfApplication) RuntimeEnvironment.getApplication()).getComponent();
    }

    public static SharedPreferences session() {
        // Casts the provided session to its persistent type to reach the preferences object it
        // writes to.
        return ((PersistentUserSession) component().userSessionProvider.get()).preferences;
    }

    /** The login screen built from the launcher's intent, not yet created. */
    public static ActivityController<LoginActivity> launch() {
        BookshelfApplication app = (BookshelfApplication) RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns the MAIN/LAUNCHER intent, so the screen starts as it
        // would from the home screen; it returns null when no launcher activity is declared.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch);
    }

    public static LoginActivity open() {
        // setup() drives create through resume, so with a stored refresh token the handover to the
        // bookshelf already happens inside this call.
        return launch().setup().get();
    }

    public static void type(LoginActivity activity, String username, String password) {
        // The password form starts hidden behind the at-home button, so it is shown before the
        // fields are filled.
        activity.findViewById(com.talnenex.Bookshelf.R.id.athome_login_button).performClick();
        activity.usernameField.setText(username);
        activity.passwordField.setText(password);
    }

    /** Logs in through the form and waits until the login screen hands over to the next screen. */
    public static LoginActivity logIn(String username, String password) {
        LoginActivity activity = open();
        type(activity, username, password);
        activity.loginButton.performClick();
        // peek leaves the started intent queued, so callers can still take it with
        // getNextStartedActivity, as the bookshelf tests do.
        Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }
}
