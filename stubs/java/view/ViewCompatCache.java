// Stand-in for androidx.core's ViewCompat cache, which no registry serves; only the members this code calls.
package view;

import java.util.WeakHashMap;

public class ViewCompatCache {
    public static WeakHashMap animatorMap = new WeakHashMap();
}
