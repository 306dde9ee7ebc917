package app.pager;

import android.animation.Animator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

/** Kind 0 fades the controls out, kind 1 fades them in. */
public final class FadeAnimatorListener implements Animator.AnimatorListener {

    /**
     * 0 fades the controls out, 1 fades them in. Every callback casts owner and target by kind.
     */
    public final int kind;
    public final Object owner;
    public final Object target;

    /**
     * kind must be 0 or 1; any other value makes every callback do nothing.
     */
    public FadeAnimatorListener(SystemUiController owner, EbookActivity target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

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
                // The state flags and seek bar are updated first, and animating is cleared last.
                // Until then hideControls and taps ignore the controls.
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
                // The seek bar is re-enabled only once the fade-in has finished.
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
            default:
                return;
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
                return;
        }
    }
}
