/*
 * Submits the login form when Enter is released on the field this listener is attached to.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.View;

import com.talnenex.Bookshelf.activity.LoginActivity;
import app.intrinsics.Intrinsics;

public final class LoginKeyListener implements View.OnKeyListener {
    public final LoginActivity loginActivity;

    public LoginKeyListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int initial = LoginActivity.initialValue;
        LoginActivity loginActivity = this.loginActivity;
        Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
        // 66 is KeyEvent.KEYCODE_ENTER and 1 is ACTION_UP, so only the release logs in and one
        // press calls login once; every other key event returns false and passes on.
        if (keyCode != 66 || keyEvent.getAction() != 1) {
            return false;
        }
        loginActivity.login();
        return true;
    }
}
