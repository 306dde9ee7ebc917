/*
 * Static entry point that forwards a drawable lookup, by context and resource id, to the shared
 * DrawableResolver instance.
 */
package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import widgets.DrawableResolver;

/**
 * A simple loader for drawables.
 */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, int resourceId) {
        return DrawableResolver.getInstance().getDrawable(context, resourceId);
    }
}
