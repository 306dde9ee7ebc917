/*
 * Splash-screen handling for API level 31 and later. It applies the post-splash theme directly,
 * then watches the window's decor view so that SplashViewListener can react when the system adds
 * its splash view.
 */
package app.splash;

import app.intrinsics.j_2;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public final class SplashScreenApi31 extends SplashScreenBase {
    public final SplashViewListener listener;

    public SplashScreenApi31(Activity activity) {
        super(activity);
        j_2.e("activity", activity);
        this.listener = new SplashViewListener(this, activity);
    }

    @Override
    public final void applyTheme() {
        Activity activity = this.activity;
        Resources.Theme theme = activity.getTheme();
        j_2.d("activity.theme", theme);
        applyPostSplashTheme(theme, new TypedValue());
        // The decor view must be a ViewGroup for the cast below; the listener unregisters itself
        // once the splash view arrives.
        View decorView = activity.getWindow().getDecorView();
        ((ViewGroup) decorView).setOnHierarchyChangeListener(this.listener);
    }
}
