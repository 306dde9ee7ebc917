/*
 * Chooses the splash delegate once per activity: SplashScreenApi31 on SDK 31 or higher, otherwise
 * SplashScreenBase.
 */
package app.splash;

import android.app.Activity;
import android.os.Build;

public final class SplashScreenCompat {
    public static final SplashScreenCompatCompanion FACTORY = new SplashScreenCompatCompanion(0);
    public final SplashScreenBase delegate;

    public SplashScreenCompat(Activity activity) {
        this.delegate = Build.VERSION.SDK_INT >= 31 ? new SplashScreenApi31(activity) : new SplashScreenBase(activity);
    }
}
