/*
 * Shared single-argument action with the same steps as DefaultStateInitializer: it null-checks a
 * ChevronIconDrawable, passes it to Closeables.configure with -1, and returns Unit.
 */
package download;

import app.intrinsics.Intrinsics;
import app.intrinsics.Lambda;

import timing.Closeables;

import icons.ChevronIconDrawable;

import lang.Unit;

import function.Action;

public final class ResetStateInitializer extends Lambda implements Action {
    public static final ResetStateInitializer INSTANCE = new ResetStateInitializer();

    public ResetStateInitializer() {
        super(1);
    }

    @Override // function.Action
    public final Object invoke(Object obj) {
        // Any argument that is not a ChevronIconDrawable fails here with ClassCastException, ahead
        // of the null check.
        ChevronIconDrawable chevronIconDrawable = (ChevronIconDrawable) obj;
        Intrinsics.checkNotNull("$this$apply", chevronIconDrawable);
        Closeables.configure(chevronIconDrawable, -1);
        return Unit.INSTANCE;
    }
}
