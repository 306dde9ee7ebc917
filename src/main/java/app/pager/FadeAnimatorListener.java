/*
 * Reacts to animator callbacks in one of three ways fixed by kind. With kinds 0 and 1 the owner is
 * a SystemUiController and the target the activity: start sets animating, and end records the new
 * controlsVisible value, disables or enables the seek bar and clears animating, so both flags
 * settle only once a fade has finished. Kind 2, set by the two-argument constructor, acts only on
 * start and repeat.
 */
package app.pager;

import android.animation.Animator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

/** Kind 0 fades the controls out, kind 1 fades them in, kind 2 drives a progress drawable ring. */
public final class FadeAnimatorListener implements Animator.AnimatorListener {

    public final int kind;
    public final Object owner;
    public final Object target;

    /**
     * kind must be 0 or 1 here, because any other value reaches the default branches, which cast
     * owner and target to the q1 types.
     */
    public FadeAnimatorListener(SystemUiController owner, EbookActivity target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    public FadeAnimatorListener(q1.d_2 target, q1.c_2 owner) {
        this.kind = 2;
        this.target = target;
        this.owner = owner;
    }

    /**
     * Nothing beyond the argument check is needed on cancel, because Animator also calls
     * onAnimationEnd after a cancel, and that updates the flags.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(animator, "animator");
                SystemUiController c = (SystemUiController) owner;
                c.controlsVisible = false;
                View nav = ((EbookActivity) target).seekBar;
                Intrinsics.checkNotNull(nav);
                nav.setEnabled(false);
                c.animating = false;
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(animator, "animator");
                View nav = ((EbookActivity) target).seekBar;
                Intrinsics.checkNotNull(nav);
                nav.setEnabled(true);
                SystemUiController c = (SystemUiController) owner;
                c.controlsVisible = true;
                c.animating = false;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            // The index passed to a wraps around: with i of length 4 and j at 3, a receives 0.
            default: {
                q1.d_2 fadeColor = (q1.d_2) target;
                q1.c_2 ca = (q1.c_2) owner;

                fadeColor.a(1.0f, ca, true);
                ca.k = ca.e;
                ca.l = ca.f;
                ca.m = ca.g;
                ca.a((ca.j + 1) % ca.i.length);
                // When g is set it is cleared and the animator is cancelled and started again with
                // a 1332 ms duration, so onAnimationStart sets f back to 0; otherwise f grows by 1
                // per repeat, reaching 3 after three repeats from a start.
                if (fadeColor.g) {
                    fadeColor.g = false;
                    animator.cancel();
                    animator.setDuration(1332L);
                    animator.start();
                    if (ca.n) ca.n = false;
                } else {
                    fadeColor.f += 1.0f;
                }
                return;
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                ((SystemUiController) owner).animating = true;
                return;
            case 1:
                Intrinsics.checkNotNullParameter(animator, "animator");
                ((SystemUiController) owner).animating = true;
                return;
            default:
                ((q1.d_2) target).f = 0.0f;
                return;
        }
    }
}
