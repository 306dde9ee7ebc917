/*
 * Robolectric tests that reach the launch screen the way a browser link would: openLink resolves a
 * VIEW intent with the BROWSABLE category against the manifest filters and builds whichever
 * activity matches. The password test types credentials, waits for the asynchronous login to queue
 * the bookshelf screen, then checks both tokens in the session preferences and that pausing
 * empties the notifications loader's observers. The sign-on test opens the web screen from the
 * intent the button started, posts credentials straight to the stub server's authorize endpoint,
 * and hands the redirect it gets back to the web view client, which exchanges the code and leads
 * to the bookshelf.
 */
package com.talnenex.Bookshelf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.StubServer;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** Opens a link as the system does: builds the activity whose manifest filter takes it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openLink(String url) throws Exception {
        // resolveActivity picks the best match among the manifest's intent filters; when no
        // activity takes the link it returns null, and the next line then throws
        // NullPointerException instead of failing an assertion.
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        // Setting the component makes the intent explicit, the form an activity gets after the
        // system has resolved it; action, data and category stay as built.
        view.setClassName(app, target.activityInfo.name);
        // Class.forName loads the resolved class and T comes from the caller's assignment, so a
        // link that resolves to a different screen than the caller expects fails there with
        // ClassCastException; setup() drives create through resume.
        return Robolectric.buildActivity((Class<T>) Class.forName(target.activityInfo.name), view).setup().get();
    }

    @Test
    public void passwordLoginStoresTheTokensAndOpensTheBookshelf() throws Exception {
        // The stub server is started before any screen is built; its address is not needed in this
        // test.
        StubServer.start();
        LaunchActivity activity = openLink("https://library.example/");
        activity.usernameField.setText("reader");
        activity.passwordField.setText("reader-pass");
        activity.loginButton.performClick();
        // Login completes asynchronously, so the test waits for a queued activity; peek leaves it
        // queued for the getNextStartedActivity that follows.
        Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(BookshelfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNotNull(LoginSteps.session().getString(LoginSteps.ACCESS_TOKEN, null));
        assertNotNull(LoginSteps.session().getString(LoginSteps.REFRESH_TOKEN, null));
        // setup() left the activity resumed and finish() only marks it finishing, so onPause is
        // driven by hand to check that it removes the observer.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertTrue(activity.notificationsLoader.observers.isEmpty());
    }

    @Test
    public void signOnOpensTheWebScreenAndExchangesTheCodeItHandsBack() throws Exception {
        String server = StubServer.start();
        LaunchActivity activity = openLink("https://library.example/");
        activity.findViewById(R.id.launch_login_with_arc_id_button).performClick();
        // Clicking sign-on has already written a cookie for the login host whose token value is
        // the text null, since no token is stored yet.
        assertTrue(CookieManager.getInstance().getCookie("https://login.library.example").contains("token=null"));
        // The web screen is started through the application context, so its intent is read from
        // the application's shadow rather than the activity's.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FinestWebViewActivity webActivity = Robolectric.buildActivity(FinestWebViewActivity.class, web).setup().get();
        assertEquals(server + "/authorize?response_type=code&client_id=YOUR_CLIENT_ID", shadowOf(webActivity.I1).getLastLoadedUrl());
        // Runs main-looper tasks posted within the next second before the redirect is replayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        HttpURLConnection post = (HttpURLConnection) new URL(server + "/authorize").openConnection();
        // Redirects are not followed, so the 302 response's Location header stays readable; it is
        // a path, which is why the server address is put in front of it.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write("username=reader&password=reader-pass".getBytes(StandardCharsets.UTF_8));
        String redirect = server + post.getHeaderField("Location");
        // Passing the redirect to the web view client replays the page's navigation; true means
        // the client handled the URL itself, after which the web screen is expected to be
        // finishing.
        assertTrue(shadowOf(webActivity.I1).getWebViewClient().shouldOverrideUrlLoading(webActivity.I1, LoginActivityTest.request(redirect)));
        assertTrue(webActivity.isFinishing());
        Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BookshelfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(LoginSteps.session().getString(LoginSteps.REFRESH_TOKEN, null));
    }
}
