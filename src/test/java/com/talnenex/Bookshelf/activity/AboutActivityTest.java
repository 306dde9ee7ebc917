package com.talnenex.Bookshelf.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * Builds the screen with a plain explicit intent, as the drawer would, and runs it through
     * setup so it is resumed before any check.
     */
    private static AboutActivity openAbout() {
        Intent fromDrawer = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        return Robolectric.buildActivity(AboutActivity.class, fromDrawer).setup().get();
    }

    /** Clicks a row and returns the intent it starts. */
    private static Intent click(AboutActivity about, int row) {
        about.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked only
        // against the intent it started.
        return shadowOf(about).getNextStartedActivity();
    }

    private static void assertOpens(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void showsCopyrightVersionAndChevronsAndUpFinishes() {
        AboutActivity about = openAbout();
        // The year is read from the clock at test time, so the check holds in any year.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(((TextView) about.findViewById(R.id.about_copyright)).getText().toString().contains(year));
        assertEquals("Version 2.3.2", ((TextView) about.findViewById(R.id.version)).getText().toString());
        for (int row : new int[] {R.id.about_facebook, R.id.about_playstore, R.id.about_contact_us,
                R.id.about_visit_at_home, R.id.about_video, R.id.about_bookstore}) {
            // Index 2 of the compound drawables is the right-hand one. assertSame needs the very
            // drawable object the activity holds, not an equal one.
            assertSame(about.chevronIcon, ((TextView) about.findViewById(row)).getCompoundDrawables()[2]);
        }
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_social).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_at_home).getVisibility());

        // android.R.id.home is the menu id of the up arrow.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void eachRowOpensWhatItNames() {
        AboutActivity about = openAbout();
        // With no social app installed, the row opens the web page.
        assertOpens("https://www.facebook.com/northwindbooks", click(about, R.id.about_facebook));
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        // Once a package with the app's name is registered, the same row switches to the app's own
        // URI scheme, which wraps the same page address.
        shadowOf(about.getPackageManager()).installPackage(facebookApp);
        assertOpens("fb://facewebmodal/f?href=https://www.facebook.com/northwindbooks", click(about, R.id.about_facebook));

        Intent store = click(about, R.id.about_playstore);
        assertOpens("market://details?id=com.talnenex.Bookshelf", store);
        // The store intent must also carry FLAG_ACTIVITY_NEW_TASK; the at-home row below is
        // checked the same way.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Contact goes through a chooser wrapping a SENDTO intent. Its data is a bare mailto: and
        // the address travels in the EXTRA_EMAIL array.
        Intent chooser = click(about, R.id.about_contact_us);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {"support@northwindbooks.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Intent atHome = click(about, R.id.about_visit_at_home);
        assertOpens("https://www.northwindbooks.example/athome", atHome);
        assertTrue((atHome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertOpens("https://www.northwindbooks.example/athome/video", click(about, R.id.about_video));
        assertOpens("https://www.northwindbooks.example/athome/bookstore", click(about, R.id.about_bookstore));
    }

    @Test
    public void aStudentAccountSeesNoSocialOrAtHomeSection() throws Exception {
        // The server and the login must both come before openAbout, so that the screen is built
        // for the student account.
        StubServer.start();
        LoginSteps.logIn("student", "student-pass");
        AboutActivity about = openAbout();
        assertEquals(View.GONE, about.findViewById(R.id.about_social).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.about_at_home).getVisibility());
    }
}
