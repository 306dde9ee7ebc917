/*
 * Keeps the controlsVisible and animating flags that FadeAnimatorListener sets and
 * TapGestureListener reads, and hides the reader controls: system UI visibility is set to 1, the
 * action bar is hidden if present, and the navigation view fades from alpha 1 to 0 over 250 ms.
 */
package app.pager;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

/** Tracks reader control visibility and fades the controls out. */
public final class SystemUiController {
    public boolean controlsVisible;
    public boolean animating;
    public final EbookActivity activity;

    public SystemUiController(EbookActivity a) { this.activity = a; }

    public final void hideControls() {
        // A call during a fade, or with the controls already hidden, does nothing.
        if (animating) return;
        if (!controlsVisible) return;
        EbookActivity a = activity;
        a.getWindow().getDecorView().setSystemUiVisibility(1);
        android.app.ActionBar ab = a.actionBar;
        if (ab != null) ab.hide();

        ViewGroup nav = a.navigationView;
        Intrinsics.checkNotNull(nav);
        ObjectAnimator anim = ObjectAnimator.ofFloat(nav, "alpha", new float[]{1.0f, 0.0f});
        anim.setDuration(250L);
        anim.addListener(new FadeAnimatorListener(this, a, 0));
        anim.start();
    }
}
