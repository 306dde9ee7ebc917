/*
 * Splash-screen handling used below API 31 and as the base for the newer variant. It resolves the
 * activity's splash theme attributes and, when a post-splash theme is set, switches the activity
 * to it.
 */
package app.splash;

import app.intrinsics.j_2;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

import com.talnenex.Bookshelf.R;

public class SplashScreenBase {
    public final Activity activity;

    public SplashScreenBase(Activity activity) {
        j_2.e("activity", activity);
        this.activity = activity;
    }

    public void applyTheme() {
        // One TypedValue is reused for every lookup, so each resolveAttribute overwrites the
        // previous result. applyPostSplashTheme resolves its own attribute again.
        TypedValue typedValue = new TypedValue();
        Activity activity = this.activity;
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true);
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            theme.getDrawable(typedValue.resourceId);
        }
        theme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true);
        applyPostSplashTheme(theme, typedValue);
    }

    public final void applyPostSplashTheme(Resources.Theme theme, TypedValue typedValue) {
        Activity activity = this.activity;
        // Nothing changes when the attribute is unset or resolves to resource id 0.
        if (!theme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true) || typedValue.resourceId == 0) {
            return;
        }
        activity.setTheme(typedValue.resourceId);
    }
}
