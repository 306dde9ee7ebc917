/*
 * Submits the login form when the keyboard's action button reports IME action 6,
 * EditorInfo.IME_ACTION_DONE.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talnenex.Bookshelf.activity.LoginActivity;
import app.intrinsics.Intrinsics;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginActivity loginActivity;

    public LoginEditorActionListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int initial = LoginActivity.initialValue;
        LoginActivity loginActivity = this.loginActivity;
        Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
        // Returning false for any other action leaves it to default handling; true marks Done as
        // consumed once login starts.
        if (actionId != 6) {
            return false;
        }
        loginActivity.login();
        return true;
    }
}
