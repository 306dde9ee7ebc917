/*
 * Receives the outcome of a username and password login and answers on the UI thread. Progress is
 * dismissed through LoginUiRunnable; then success opens the bookshelf, a network error shows a
 * dialog, and a rejected login shows a dialog chosen by ResultCodes.codeOf. Dialogs are built here
 * and shown through AlertShowRunnable, and their buttons use LoginDialogClickListener to unlock
 * the inputs and refocus a field.
 */
package app.ui.handlers;

import android.app.AlertDialog;

import app.bookshelf.BookshelfDialogClickListener;
import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.LoginActivity;
import login.LoginCallback;
import login.LoginResult;
import results.ResultCodes;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class LoginResultCallback implements LoginCallback {
    public final LoginActivity loginActivity;
    /**
     * The username that was submitted; it picks the hint for code 1 and goes to the forgot
     * password button.
     */
    public final String username;

    public LoginResultCallback(LoginActivity loginActivity, String username) {
        this.loginActivity = loginActivity;
        this.username = username;
    }

    @Override // login.LoginCallback
    public final void onError() {
        LoginActivity loginActivity = this.loginActivity;
        loginActivity.runOnUiThread(new LoginUiRunnable(loginActivity, 2));
        AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
        builder.setTitle(loginActivity.getString(R.string.alert_error_network_title));
        builder.setMessage(loginActivity.getString(R.string.alert_error_network_message));
        builder.setNegativeButton(loginActivity.getString(R.string.button_ok), new LoginDialogClickListener(loginActivity, 0));
        // The builder is prepared on the callback's thread and shown only via the posted runnable;
        // its OK button just re-enables the inputs.
        loginActivity.runOnUiThread(new AlertShowRunnable(builder, 0));
    }

    @Override // login.LoginCallback
    public final void onResult(LoginResult loginResult) {
        LoginActivity loginActivity = this.loginActivity;
        loginActivity.runOnUiThread(new LoginUiRunnable(loginActivity, 1));
        // Code 1 leads to a username dialog, code 2 to a password dialog, and any other code to
        // LoginActivity.showErrorDialog.
        int code = ResultCodes.codeOf(loginResult.status);
        String username = this.username;
        if (code == 1) {
            // school accounts and numeric ids get their own hint
            if (StringsKt.contains(username, "schoolpace", false) || new Regex("^\\d+$").matches(username)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                builder.setTitle(loginActivity.getString(R.string.alert_login_failed_schoolpace_title));
                builder.setMessage(loginActivity.getString(R.string.alert_login_failed_schoolpace_message));
                builder.setPositiveButton(loginActivity.getString(R.string.button_try_again), new LoginDialogClickListener(loginActivity, 2));
                loginActivity.runOnUiThread(new AlertShowRunnable(builder, 0));
                return;
            }
            AlertDialog.Builder usernameBuilder = new AlertDialog.Builder(loginActivity);
            usernameBuilder.setTitle(loginActivity.getString(R.string.alert_login_failed_title));
            usernameBuilder.setMessage(loginActivity.getString(R.string.alert_login_failed_invalid_username_message));
            usernameBuilder.setPositiveButton(loginActivity.getString(R.string.button_try_again), new LoginDialogClickListener(loginActivity, 1));
            loginActivity.runOnUiThread(new AlertShowRunnable(usernameBuilder, 0));
            return;
        }
        // Progress was already dismissed with action 1 above, so every code other than 1 and 2
        // goes straight to the generic error dialog.
        if (code != 2) {
            loginActivity.showErrorDialog();
            return;
        }
        AlertDialog.Builder passwordBuilder = new AlertDialog.Builder(loginActivity);
        passwordBuilder.setTitle(loginActivity.getString(R.string.alert_login_failed_title));
        passwordBuilder.setMessage(loginActivity.getString(R.string.alert_login_failed_invalid_password_message));
        // The forgot password button hands the submitted username to BookshelfDialogClickListener;
        // try again returns focus to the password field.
        passwordBuilder.setPositiveButton(loginActivity.getString(R.string.button_forgot_password), new BookshelfDialogClickListener(loginActivity, 2, username));
        passwordBuilder.setNegativeButton(loginActivity.getString(R.string.button_try_again), new LoginDialogClickListener(loginActivity, 3));
        loginActivity.runOnUiThread(new AlertShowRunnable(passwordBuilder, 0));
    }

    @Override // login.LoginCallback
    public final void onSuccess() {
        LoginActivity loginActivity = this.loginActivity;
        loginActivity.runOnUiThread(new LoginUiRunnable(loginActivity, 0));
    }
}
