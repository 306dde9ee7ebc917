package com.talnenex.Bookshelf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.StubServer;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.talnenex.Bookshelf.activity.tour.TourActivity;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeepLink;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** Opens a link as the system does: the activity whose manifest filter takes it, built with it. */
    @SuppressWarnings("unchecked")
    static <T extends android.app.Activity> T openLink(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
        view.setClassName(app, info.activityInfo.name);
        return Robolectric.buildActivity((Class<T>) Class.forName(info.activityInfo.name), view).setup().get();
    }

    @Test
    public void passwordLogin() throws Exception {
        StubServer.start();
        LaunchActivity activity = openLink("https://library.example/book/EN-1002?page=3");
        activity.usernameField.setText("reader");
        activity.passwordField.setText("reader-pass");
        activity.loginButton.performClick();
        Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookshelfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((DeepLink) next.getSerializableExtra("deepLink")).kind);
        assertTrue(activity.isFinishing());
        assertNotNull(LoginSteps.session().getString(LoginSteps.ACCESS_TOKEN, null));
        assertNotNull(LoginSteps.session().getString(LoginSteps.REFRESH_TOKEN, null));
    }

    @Test
    public void signOn() throws Exception {
        String server = StubServer.start();
        LaunchActivity activity = openLink("https://library.example/");
        activity.findViewById(R.id.launch_login_with_arc_id_button).performClick();
        System.err.println("COOKIE " + CookieManager.getInstance().getCookie("https://login.library.example"));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.err.println("WEB " + web);
        FinestWebViewActivity webActivity = Robolectric.buildActivity(FinestWebViewActivity.class, web).setup().get();
        String page = shadowOf(webActivity.I1).getLastLoadedUrl();
        System.err.println("PAGE " + page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HttpURLConnection post = (HttpURLConnection) new URL(server + "/authorize").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write("username=student&password=student-pass".getBytes(StandardCharsets.UTF_8));
        String redirect = server + post.getHeaderField("Location");
        boolean handled = shadowOf(webActivity.I1).getWebViewClient().shouldOverrideUrlLoading(webActivity.I1, request(redirect));
        assertTrue(handled);
        assertTrue(webActivity.isFinishing());
        Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BookshelfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(LoginSteps.session().getString(LoginSteps.REFRESH_TOKEN, null));
    }

    @Test
    public void tourAndCreateAccount() throws Exception {
        StubServer.start();
        LaunchActivity activity = openLink("https://library.example/");
        activity.findViewById(R.id.launch_tour_button).performClick();
        assertEquals(TourActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.launch_create_account_button).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://www.northwindbooks.example/account/create/"), browser.getData());
    }

    @Test
    public void slider() throws Exception {
        StubServer.start();
        LaunchActivity activity = openLink("https://library.example/");
        Ui.waitUntil(() -> activity.notificationsSlider.notificationsPagerAdapter.items.size() > 0);
        System.err.println("SLIDER " + activity.notificationsSlider.notificationsPagerAdapter.items.size() + " vis " + activity.notificationsSlider.getVisibility());
    }

    @Test
    public void skip() throws Exception {
        StubServer.start();
        LoginSteps.session().edit().putString(LoginSteps.REFRESH_TOKEN, "stored").commit();
        LaunchActivity activity = openLink("https://library.example/collection/sea-life");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookshelfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sea-life", ((DeepLink) next.getSerializableExtra("deepLink")).sku);
        assertTrue(activity.isFinishing());
    }

    private static WebResourceRequest request(String url) {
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
