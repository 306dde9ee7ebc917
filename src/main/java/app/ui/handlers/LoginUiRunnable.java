/*
 * Runnable posted through runOnUiThread by the login callbacks to dismiss the progress; action 0
 * or any value outside 1 to 4 then calls openBookshelf, while 1 to 4 only dismiss.
 * LoginResultCallback posts 0, 1 and 2 and LoginProgressCallback posts 3, 4 and 5.
 */
package app.ui.handlers;

import com.talnenex.Bookshelf.activity.LoginActivity;
import app.intrinsics.Intrinsics;

public final class LoginUiRunnable implements Runnable {
    // 0 and 5 also open the bookshelf after the progress is dismissed
    public final int action;
    /**
     * The activity whose progress is dismissed and from which the bookshelf opens.
     */
    public final LoginActivity loginActivity;

    public LoginUiRunnable(LoginActivity loginActivity, int action) {
        this.action = action;
        this.loginActivity = loginActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        LoginActivity loginActivity = this.loginActivity;
        switch (action) {
            case 0: {
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                int initial = LoginActivity.initialValue;
                loginActivity.dismissProgress();
                // Progress is dismissed before openBookshelf, so the indicator is gone when
                // navigation starts.
                loginActivity.openBookshelf();
                return;
            }
            case 1: {
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                int initial = LoginActivity.initialValue;
                loginActivity.dismissProgress();
                return;
            }
            case 2: {
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                int initial = LoginActivity.initialValue;
                loginActivity.dismissProgress();
                return;
            }
            case 3: {
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                int initial = LoginActivity.initialValue;
                loginActivity.dismissProgress();
                return;
            }
            case 4: {
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                int initial = LoginActivity.initialValue;
                loginActivity.dismissProgress();
                return;
            }
            // The default matches 5 but also any other unlisted value, such as 6 or -1, so those
            // open the bookshelf too.
            default: {
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                int initial = LoginActivity.initialValue;
                loginActivity.dismissProgress();
                loginActivity.openBookshelf();
                return;
            }
        }
    }
}
