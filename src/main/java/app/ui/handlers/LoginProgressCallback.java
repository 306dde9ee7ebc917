/*
 * LoginCallback that dismisses the progress on the UI thread through LoginUiRunnable. Success
 * posts action 5, which also opens the bookshelf, while error and any result post 4 and 3 and then
 * call showErrorDialog.
 */
package app.ui.handlers;

import com.talnenex.Bookshelf.activity.LoginActivity;
import login.LoginCallback;
import login.LoginResult;

public final class LoginProgressCallback implements LoginCallback {
    public final LoginActivity loginActivity;

    public LoginProgressCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override // login.LoginCallback
    public final void onError() {
        LoginActivity loginActivity = this.loginActivity;
        loginActivity.runOnUiThread(new LoginUiRunnable(loginActivity, 4));
        // showErrorDialog is called on the delivering thread, not inside the posted runnable, so
        // off the UI thread it can run before the progress is dismissed.
        loginActivity.showErrorDialog();
    }

    @Override // login.LoginCallback
    public final void onResult(LoginResult loginResult) {
        LoginActivity loginActivity = this.loginActivity;
        loginActivity.runOnUiThread(new LoginUiRunnable(loginActivity, 3));
        loginActivity.showErrorDialog();
    }

    @Override // login.LoginCallback
    public final void onSuccess() {
        LoginActivity loginActivity = this.loginActivity;
        loginActivity.runOnUiThread(new LoginUiRunnable(loginActivity, 5));
    }
}
