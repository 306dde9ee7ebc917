/*
 * Runs the app rather than checking it. It builds whatever activity the launcher intent names,
 * prints that class and the server setting, then walks the window's view tree. For each visible
 * view it prints the class, its resource name when it has one, and its text.
 */
package com.talnenex.Bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): opens the launcher activity in Robolectric against the server that the
 * bookshelf.server setting names, and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by name from the intent, so the run follows whatever the
        // manifest declares as launcher.
        Activity activity = Robolectric.buildActivity(
            (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        System.out.println("Started " + activity.getClass().getSimpleName() + " against " + System.getProperty("bookshelf.server"));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int id = view.getId();
        // Only ids whose top byte is 0x7f or 0x01 are looked up. A view without an id has id -1,
        // whose top byte is 0xff, so it prints with no name instead of making the lookup throw.
        String name = (id >>> 24) == 0x7f || (id >>> 24) == 0x01 ? view.getResources().getResourceEntryName(id) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name) + text);
        if (view instanceof ViewGroup) {
            // Each level adds two spaces, so a child of the decor view prints with two spaces and
            // its child with four.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
