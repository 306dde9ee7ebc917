/*
 * Checks the cold start. The application returns one component through both accessors, and the
 * launcher intent names LoginActivity. The login screen opens with its at-home button visible, its
 * form hidden, the login button disabled and the activity not finishing.
 */
package com.talnenex.Bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.app.BookshelfApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensTheLoginForm() throws Exception {
        // The server starts first so the server setting is in place before any screen is built.
        StubServer.start();
        BookshelfApplication app = (BookshelfApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getComponent());
        // Identity, not equality: both getters must return the same object.
        assertTrue(app.getAppComponent() == app.getComponent());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.athome_login_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hidden_athome_login_form).getVisibility());
        // No text has been typed yet, so the form is not valid and the button stays off.
        assertFalse(activity.loginButton.isEnabled());
        assertFalse(activity.isFinishing());
    }
}
