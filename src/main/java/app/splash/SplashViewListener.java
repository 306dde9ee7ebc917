/*
 * Decor-view hierarchy listener installed by SplashScreenApi31. Each added child is checked, and
 * when it is the system's SplashScreenView, system window insets are computed from that view's
 * root view. The listener then unregisters itself from the decor view, so later children are not
 * seen. Removals are not handled.
 */
package app.splash;

import app.intrinsics.j_2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.window.SplashScreenView;

import androidx.lifecycle.n0_2;

public final class SplashViewListener implements ViewGroup.OnHierarchyChangeListener {
    public final Activity activity;
    public final SplashScreenApi31 splash;

    public SplashViewListener(SplashScreenApi31 splash, Activity activity) {
        this.splash = splash;
        this.activity = activity;
    }

    @Override
    public final void onChildViewAdded(View view, View child) {
        if (child instanceof SplashScreenView) {
            SplashScreenView childSplash = (SplashScreenView) child;
            SplashScreenApi31 splash = this.splash;
            splash.getClass();
            j_2.e("child", childSplash);
            WindowInsets insetsTypes = n0_2.f().build();
            j_2.d("Builder().build()", insetsTypes);
            // The rectangle starts at the widest int bounds and is passed to
            // computeSystemWindowInsets to receive the local insets.
            Rect outLocalInsets = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            WindowInsets computeSystemWindowInsets = childSplash.getRootView().computeSystemWindowInsets(insetsTypes, outLocalInsets);
            // This is a reference comparison, true only when the call returned the very
            // WindowInsets object passed in.
            if (insetsTypes == computeSystemWindowInsets) {
                outLocalInsets.isEmpty();
            }
            splash.getClass();
            // Stop listening once the splash screen view has been added.
            View decorView = activity.getWindow().getDecorView();
            ((ViewGroup) decorView).setOnHierarchyChangeListener(null);
        }
    }

    @Override
    public final void onChildViewRemoved(View view, View view2) {
    }
}
