/*
 * Handles the buttons of the login error dialogs built in LoginResultCallback. Every action first
 * calls enableInputs; then action 1 focuses the username field with the keyboard, 2 and 3 focus
 * the password field, and 0 or any other value does nothing more. The dialog and the pressed
 * button index are not used, so an instance behaves the same for any button it is attached to.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.widget.EditText;

import com.talnenex.Bookshelf.activity.LoginActivity;
import app.intrinsics.Intrinsics;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    // selects which field, if any, gets the focus after the dialog closes
    public final int action;
    /**
     * Activity whose inputs are re-enabled and whose fields receive the keyboard.
     */
    public final LoginActivity loginActivity;

    public LoginDialogClickListener(LoginActivity loginActivity, int action) {
        this.action = action;
        this.loginActivity = loginActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        LoginActivity loginActivity = this.loginActivity;
        switch (action) {
            case 0: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                // Used by the network error dialog's OK button, where only the inputs need
                // unlocking.
                loginActivity.enableInputs();
                return;
            }
            case 1: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                loginActivity.enableInputs();
                EditText usernameField = loginActivity.usernameField;
                Intrinsics.checkNotNull(usernameField);
                // Used for the invalid username dialog, so the user lands back in the username
                // field.
                loginActivity.showKeyboard(usernameField);
                return;
            }
            case 2: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                loginActivity.enableInputs();
                EditText passwordField = loginActivity.passwordField;
                Intrinsics.checkNotNull(passwordField);
                loginActivity.showKeyboard(passwordField);
                return;
            }
            // Case 2 comes from the numeric or school account hint and case 3 from the invalid
            // password dialog; both end in the password field.
            case 3: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                loginActivity.enableInputs();
                EditText passwordField = loginActivity.passwordField;
                Intrinsics.checkNotNull(passwordField);
                loginActivity.showKeyboard(passwordField);
                return;
            }
            default: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                loginActivity.enableInputs();
                return;
            }
        }
    }
}
