package app.util2;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Each field starts as null, which is distinct from false.
 */
public final class CachedFlags {
    public static Boolean tablet;
    public static Boolean flag2;
    public static Boolean flag3;
    public static Boolean flag4;
    public static Boolean flag5;

    private CachedFlags() {
    }

    /** A large or extra-large screen, or a smallest width of at least 600 dp; worked out once. */
    public static boolean isTablet(Resources resources) {
        if (tablet == null) {
            Configuration configuration = resources.getConfiguration();
            tablet = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                    || configuration.smallestScreenWidthDp >= 600;
        }
        return tablet;
    }
}
