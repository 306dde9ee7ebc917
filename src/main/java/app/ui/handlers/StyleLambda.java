package app.ui.handlers;

import android.graphics.Color;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import app.intrinsics.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless and shared through INSTANCE. It is applied to an IconicsDrawable.
 */
public final class StyleLambda extends Lambda<Unit> implements Function1<IconicsDrawable, Unit> {
    public static final StyleLambda INSTANCE = new StyleLambda();

    public StyleLambda() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(IconicsDrawable drawable) {
        Intrinsics.checkParameterIsNotNull("$this$apply", drawable);
        // Color.LTGRAY is 0xFFCCCCCC, an opaque light gray. The action-bar size is
        // set after the colour, which also sets the bounds.
        IconicsDrawableExtensionsKt.setColorInt(drawable, Color.LTGRAY);
        IconicsDrawableExtensionsKt.actionBar(drawable);
        return Unit.INSTANCE;
    }
}
