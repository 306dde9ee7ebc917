/*
 * After each edit to a field it watches, asks the login activity whether the form is valid and
 * enables or disables the login button to match.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnenex.Bookshelf.activity.LoginActivity;

/** Enables the login button while both fields of the form hold text. */
public final class FormTextWatcher implements TextWatcher {
    public final LoginActivity loginActivity;
    public final int kind;

    public FormTextWatcher(LoginActivity loginActivity, int kind) {
        this.loginActivity = loginActivity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only the finished text is needed, so the two earlier callbacks do nothing. The check goes
     * through the activity, so the same class can watch any field of the form.
     */
    @Override
    public void afterTextChanged(Editable s) {
        loginActivity.loginButton.setEnabled(loginActivity.isFormValid());
    }
}
