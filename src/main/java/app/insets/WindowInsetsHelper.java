/*
 * Static pass-throughs to the platform's window-inset, inset-animation, SDK-extension and
 * system-bar appearance APIs, so callers reach them through one class with plain parameters.
 */
package app.insets;

import android.graphics.Insets;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {

    public static int getSdkExtensionVersion() {
        // Queries the platform for the version of a fixed extension id and returns it unchanged.
        int extensionVersion = SdkExtensions.getExtensionVersion(1000000);
        return extensionVersion;
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void doNothing() {}

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void setNavBarsAppearanceOn(WindowInsetsController windowInsetsController) {
        // setSystemBarsAppearance changes only the bits named in the mask, here bit 16. On sets
        // that bit and Off clears it, and other appearance bits keep their state.
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void setNavBarsAppearanceOff(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static void setStatusBarsAppearanceOn(WindowInsetsController windowInsetsController) {
        // Same pattern for bit 8: only that bit is set, and the others are unchanged.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

}
