/*
 * Shared single-argument action that checks the given ChevronIconDrawable is non-null, passes it
 * to Closeables.configure with -1, and returns Unit.
 */
package download;

import app.intrinsics.Intrinsics;
import app.intrinsics.Lambda;

import timing.Closeables;

import icons.ChevronIconDrawable;

import lang.Unit;

import function.Action;

public final class DefaultStateInitializer extends Lambda implements Action {
    public static final DefaultStateInitializer INSTANCE = new DefaultStateInitializer();

    public DefaultStateInitializer() {
        super(1);
    }

    @Override // function.Action
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for any other type before the null check is reached.
        ChevronIconDrawable chevronIconDrawable = (ChevronIconDrawable) obj;
        Intrinsics.checkNotNull("$this$apply", chevronIconDrawable);
        Closeables.configure(chevronIconDrawable, -1);
        return Unit.INSTANCE;
    }
}
