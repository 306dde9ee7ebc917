/*
 * Robolectric tests of the login screen, opened from the launcher intent through LoginSteps and
 * run against the stub server. They cover when the login button is enabled, a password login and
 * the tokens and user details it stores, the failure dialogs for an unknown user, a school-style
 * name, a wrong password and a network error together with what their buttons do, skipping the
 * form when a refresh token is stored, the web sign-on code exchange, and the at-home form's show
 * and back, forgot link and info toast. waitForDialog and press wrap the dialog steps, and request
 * builds the WebResourceRequest that both sign-on tests replay.
 */
package com.talnenex.Bookshelf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.StubServer;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import app.user.PersistentUserDetails;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Waits for any alert dialog to be recorded.
     */
    private static AlertDialog waitForDialog() {
        Ui.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the shadow's record makes the next waitForDialog wait for a new dialog; without
        // it, the second call in a test would return the old one at once.
        ShadowAlertDialog.reset();
        return dialog;
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs whatever the button's handler posted, so the assertions
        // right after the click see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginButtonIsEnabledOnlyWhileBothTrimmedFieldsHoldText() throws Exception {
        StubServer.start();
        LoginActivity activity = LoginSteps.open();
        activity.usernameField.setText("reader");
        // With only the user name filled the button stays off.
        assertFalse(activity.loginButton.isEnabled());
        activity.passwordField.setText("  ");
        // Two spaces trim to empty, so the button is still off; " pw " trims to pw, which is
        // enough to enable it.
        assertFalse(activity.loginButton.isEnabled());
        activity.passwordField.setText(" pw ");
        assertTrue(activity.loginButton.isEnabled());
    }

    @Test
    public void passwordLoginStoresTokensAndDetailsAndOpensTheBookshelf() throws Exception {
        StubServer.start();
        LoginActivity activity = LoginSteps.open();
        // The user name has spaces on both sides, yet the stored user name checked below is
        // reader, so it is trimmed before it is saved.
        LoginSteps.type(activity, " reader ", "reader-pass");
        activity.loginButton.performClick();
        // Right after the click, before the asynchronous login returns, the progress HUD is
        // showing and the fields are disabled.
        assertTrue(activity.progressHud.isShowing());
        assertFalse(activity.usernameField.isEnabled());
        Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(BookshelfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(activity.progressHud.isShowing());
        assertNotNull(LoginSteps.session().getString(LoginSteps.ACCESS_TOKEN, null));
        assertNotNull(LoginSteps.session().getString(LoginSteps.REFRESH_TOKEN, null));
        // The cast to the persistent type reaches its preferences, so the raw keys written at
        // login can be read.
        PersistentUserDetails details = (PersistentUserDetails) LoginSteps.component().userDetailsProvider.get();
        assertEquals("reader", details.preferences.getString("com.talnenex.Bookshelf.user.PersistentUserDetails.USERNAME", null));
        assertEquals("acct-1001", details.preferences.getString("com.talnenex.Bookshelf.user.PersistentUserDetails.ACCOUNT_KEY", null));
        // The password login yields account type 2; the sign-on test below expects 3 for its user.
        assertEquals(2, details.getAccountType());
        // Leaving, the screen takes its notifications observer off the shared loader.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertTrue(activity.notificationsLoader.observers.isEmpty());
    }

    @Test
    public void wrongUserShowsItsDialogAndSchoolNamesGetTheSchoolVariant() throws Exception {
        StubServer.start();
        LoginActivity activity = LoginSteps.open();
        LoginSteps.type(activity, "nobody", "pw");
        // Enter (key up) on the password field logs in.
        activity.passwordField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AlertDialog dialog = waitForDialog();
        assertEquals(activity.getString(R.string.alert_login_failed_title), shadowOf(dialog).getTitle().toString());
        // The unknown user gets the general failure title with the invalid-username message, and
        // the HUD is already hidden by the time the dialog shows.
        assertEquals(activity.getString(R.string.alert_login_failed_invalid_username_message), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.progressHud.isShowing());

        // Try again focuses the user name with the keyboard up; a tap on the screen hides it.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.usernameField.isFocused());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.findViewById(R.id.login_content_view).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // The numeric user name 12345 yields the school variant of the failure title, and no next
        // screen is started.
        activity.usernameField.setText("12345");
        activity.loginButton.performClick();
        dialog = waitForDialog();
        assertEquals(activity.getString(R.string.alert_login_failed_schoolpace_title), shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordDialogOpensForgotPasswordWithTheUserName() throws Exception {
        StubServer.start();
        LoginActivity activity = LoginSteps.open();
        LoginSteps.type(activity, "reader", "wrong");
        // IME Done on the password field logs in.
        activity.passwordField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AlertDialog dialog = waitForDialog();
        // A wrong password gets its own message under the same flow.
        assertEquals(activity.getString(R.string.alert_login_failed_invalid_password_message), shadowOf(dialog).getMessage().toString());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The positive button opens a browser VIEW intent at the forgot-password page with the
        // user name appended as the query, reader here.
        assertEquals(Uri.parse("https://www.northwindbooks.example/account/forgot/?reader"), browser.getData());
        // A failed login stores no access token.
        assertFalse(LoginSteps.session().contains(LoginSteps.ACCESS_TOKEN));
    }

    @Test
    public void networkFailureDialogOkReenablesTheForm() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so the login fails with refused connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Setting bookshelf.server before the screen is opened sends the login to the closed port
        // instead of the stub server.
        System.setProperty("bookshelf.server", "http://127.0.0.1:" + closedPort);
        try {
            LoginActivity activity = LoginSteps.open();
            LoginSteps.type(activity, "reader", "reader-pass");
            activity.loginButton.performClick();
            AlertDialog dialog = waitForDialog();
            assertEquals(activity.getString(R.string.alert_error_network_title), shadowOf(dialog).getTitle().toString());
            // While the network dialog is up the form stays disabled.
            assertFalse(activity.loginButton.isEnabled());

            // Pressing the negative button re-enables both the fields and the button.
            press(dialog, DialogInterface.BUTTON_NEGATIVE);
            assertTrue(activity.usernameField.isEnabled());
            assertTrue(activity.loginButton.isEnabled());
        } finally {
            // Runs whether or not the assertions passed, so the stub server is started again after
            // this test has pointed the app at the closed port.
            StubServer.start();
        }
    }

    @Test
    public void storedTokensSkipTheLoginForm() throws Exception {
        StubServer.start();
        // Only a refresh token is seeded, with no access token; that alone makes setup() hand over
        // to the bookshelf and leaves the form disabled.
        LoginSteps.session().edit().putString(LoginSteps.REFRESH_TOKEN, "stored").commit();
        LoginActivity activity = LoginSteps.open();
        assertEquals(BookshelfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(activity.loginButton.isEnabled());
    }

    @Test
    public void signOnExchangesTheCodeThatThePageHandsBackAndOpensTheBookshelf() throws Exception {
        String server = StubServer.start();
        LoginActivity activity = LoginSteps.open();
        activity.findViewById(R.id.launch_login_with_arc_id_button).performClick();
        // Starting sign-on disables the password form.
        assertFalse(activity.loginButton.isEnabled());
        // The cookie for the identity host carries access_token=null because no access token is
        // stored yet.
        assertTrue(CookieManager.getInstance().getCookie("https://id.northwindbooks.example").contains("access_token=null"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        FinestWebViewActivity webActivity = Robolectric.buildActivity(FinestWebViewActivity.class, web).setup().get();
        String page = shadowOf(webActivity.I1).getLastLoadedUrl();
        // The web screen opens the stub server's authorize page with a code response type.
        assertEquals(server + "/authorize?response_type=code&client_id=YOUR_CLIENT_ID", page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The user signs on in the page; the page redirects to a URL that carries the code.
        HttpURLConnection post = (HttpURLConnection) new URL(server + "/authorize").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // Signs on as the student user; after the code exchange the stored account type is 3,
        // against 2 for the password login.
        post.getOutputStream().write("username=student&password=student-pass".getBytes(StandardCharsets.UTF_8));
        String redirect = server + post.getHeaderField("Location");
        // request marks the URL as a main-frame redirect GET; true means the client handled it and
        // did not let the page load it.
        boolean handled = shadowOf(webActivity.I1).getWebViewClient().shouldOverrideUrlLoading(webActivity.I1, request(redirect));

        assertTrue(handled);
        assertTrue(webActivity.isFinishing());
        Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BookshelfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(LoginSteps.session().getString(LoginSteps.REFRESH_TOKEN, null));
        assertEquals(3, ((PersistentUserDetails) LoginSteps.component().userDetailsProvider.get()).getAccountType());
    }

    @Test
    public void atHomeFormBackForgotLinkAndInfoToast() throws Exception {
        StubServer.start();
        LoginActivity activity = LoginSteps.open();
        activity.athomeLoginButton.performClick();
        // Showing the at-home form hides its button and swaps the welcome text; back then reverses
        // all three.
        assertEquals(View.VISIBLE, activity.hiddenLoginForm.getVisibility());
        assertEquals(View.GONE, activity.athomeLoginButton.getVisibility());
        assertEquals(activity.getString(R.string.launch_welcome_login), activity.welcomeText.getText().toString());
        activity.athomeBackButton.performClick();
        assertEquals(View.GONE, activity.hiddenLoginForm.getVisibility());
        assertEquals(View.VISIBLE, activity.athomeLoginButton.getVisibility());
        assertEquals(activity.getString(R.string.launch_athome_have_account), activity.welcomeText.getText().toString());

        activity.findViewById(R.id.forgot_password_link).performClick();
        // With no user name typed, the forgot link opens the page without a query.
        assertEquals(Uri.parse("https://www.northwindbooks.example/account/forgot/"), shadowOf(activity).getNextStartedActivity().getData());

        activity.findViewById(R.id.launch_welcome_login_arcid_subtext_line2).performClick();
        // Tapping the second subtext line shows an informational toast.
        assertEquals("NWB ID is Northwind Books' single sign on portal.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A fixed WebResourceRequest for a main-frame GET redirect with no gesture and no headers,
     * where only the URL varies; LaunchActivityTest reuses it.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }
}
