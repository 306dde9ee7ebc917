// Stand-in for androidx.core's ViewCompat animation helper, which no registry serves; only the members this code calls.
package view;

import android.view.View;

public class ViewAnimationHelper {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
