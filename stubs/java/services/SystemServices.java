// Stand-in for a typed system-service lookup (ContextCompat internals as the tree names it), which no registry serves; only the members this code calls.
package services;

import android.content.Context;

public final class SystemServices {
    public static <T> T get(Context context, Class<T> type) {
        return context.getSystemService(type);
    }
}
