package app.ui.handlers;

import core.Unit;
import functions.Function1;
import icons.ChevronIconDrawable;
import app.intrinsics.Intrinsics;
import intrinsics.Lambda;
import timing.Closeables;

/**
 * Stateless and shared through INSTANCE. It is applied to a ChevronIconDrawable.
 */
public final class StyleLambda extends Lambda implements Function1 {
    public static final StyleLambda INSTANCE = new StyleLambda();

    public StyleLambda() {
        super(1);
    }

    @Override // functions.Function1
    public final Object invoke(Object o) {
        ChevronIconDrawable drawable = (ChevronIconDrawable) o;
        Intrinsics.checkParameterIsNotNull("$this$apply", drawable);
        // -3355444 is 0xFFCCCCCC, an opaque light gray when read as ARGB. Bounds are updated after
        // the colour is set.
        Closeables.setColor(drawable, -3355444);
        Closeables.updateBounds(drawable);
        return Unit.INSTANCE;
    }
}
