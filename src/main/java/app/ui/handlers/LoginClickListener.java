/*
 * Handles clicks on the login screen, one instance per control, with the action choosing the
 * behaviour. Action 0 hides the soft keyboard, 1 swaps the sign-in button for the login form, 2
 * restores the initial layout and hides the keyboard, and 3 submits the form through
 * LoginActivity.login. Action 4 opens the password-reset page in the browser, 5 starts single sign
 * on in a FinestWebViewActivity, and any other value shows a short toast. The single sign on path
 * keeps a fixed order: lock the inputs, clear the identity cookies, build the options and store
 * them on the activity, start the web activity, then post the sign-on client.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.MultiTaskRunnable;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.LoginActivity;
import com.thefinestartist.finestwebview.FinestWebViewActivity;
import app.intrinsics.Intrinsics;
import webcookies.CookieCleanup;
import webview.FinestWebViewOptions;

import java.util.ArrayList;

public final class LoginClickListener implements View.OnClickListener {
    // selects which of the login screen actions this listener performs
    public final int action;
    /**
     * Every branch reads views, strings or state from this activity, so the listener acts on that
     * one screen.
     */
    public final LoginActivity loginActivity;

    /**
     * Several controls share the class; for example an instance with action 3 makes its button
     * submit the form.
     */
    public LoginClickListener(LoginActivity loginActivity, int action) {
        this.action = action;
        this.loginActivity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        LoginActivity loginActivity = this.loginActivity;
        switch (action) {
            case 0: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                // "input_method" is Context.INPUT_METHOD_SERVICE; any result that is not an
                // InputMethodManager becomes null, so the cast cannot fail and nothing is hidden
                // in that case.
                Object systemService = loginActivity.getSystemService("input_method");
                if (!(systemService instanceof InputMethodManager)) {
                    systemService = null;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                if (inputMethodManager != null) {
                    // The clicked view's window token tells the input method which window's
                    // keyboard to close; flags 0 requests no special behaviour.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return;
                }
                return;
            }
            case 1: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                TextView welcomeText = loginActivity.welcomeText;
                Intrinsics.checkNotNull(welcomeText);
                // Case 1 and case 2 set the same four views to opposite states, so the screen
                // toggles between the sign-in button and the expanded form.
                welcomeText.setText(loginActivity.getText(R.string.launch_welcome_login));
                View athomeLoginButton = loginActivity.athomeLoginButton;
                Intrinsics.checkNotNull(athomeLoginButton);
                // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the button leaves the layout
                // while the image, form and back button appear.
                athomeLoginButton.setVisibility(8);
                ImageView athomeLoginImage = loginActivity.athomeLoginImage;
                Intrinsics.checkNotNull(athomeLoginImage);
                athomeLoginImage.setVisibility(0);
                View hiddenLoginForm = loginActivity.hiddenLoginForm;
                Intrinsics.checkNotNull(hiddenLoginForm);
                hiddenLoginForm.setVisibility(0);
                View athomeBackButton = loginActivity.athomeBackButton;
                Intrinsics.checkNotNull(athomeBackButton);
                athomeBackButton.setVisibility(0);
                return;
            }
            case 2: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                View athomeLoginButton = loginActivity.athomeLoginButton;
                Intrinsics.checkNotNull(athomeLoginButton);
                athomeLoginButton.setVisibility(0);
                ImageView athomeLoginImage = loginActivity.athomeLoginImage;
                Intrinsics.checkNotNull(athomeLoginImage);
                athomeLoginImage.setVisibility(8);
                View hiddenLoginForm = loginActivity.hiddenLoginForm;
                Intrinsics.checkNotNull(hiddenLoginForm);
                hiddenLoginForm.setVisibility(8);
                View athomeBackButton = loginActivity.athomeBackButton;
                Intrinsics.checkNotNull(athomeBackButton);
                athomeBackButton.setVisibility(8);
                TextView welcomeText = loginActivity.welcomeText;
                Intrinsics.checkNotNull(welcomeText);
                // The welcome text returns to the have-account prompt, the counterpart of the
                // login prompt set in case 1.
                welcomeText.setText(loginActivity.getText(R.string.launch_athome_have_account));
                Object systemService = loginActivity.getSystemService("input_method");
                if (!(systemService instanceof InputMethodManager)) {
                    systemService = null;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                if (inputMethodManager != null) {
                    View backButton = loginActivity.athomeBackButton;
                    Intrinsics.checkNotNull(backButton);
                    // The token comes from the back button because the clicked view is not used
                    // here; a GONE view stays attached, so it still names this window.
                    inputMethodManager.hideSoftInputFromWindow(backButton.getWindowToken(), 0);
                    return;
                }
                return;
            }
            case 3: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                // Same submit entry point that LoginEditorActionListener and LoginKeyListener call
                // from the keyboard.
                loginActivity.login();
                return;
            }
            case 4: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                // A plain VIEW intent started from the activity itself, so unlike the sign-on
                // launch below it carries no new-task flag.
                loginActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.northwindbooks.example/account/forgot/")));
                return;
            }
            case 5: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                // Keyboard and inputs are locked before leaving the screen; enableInputs, called
                // from LoginDialogClickListener, is what unlocks them.
                loginActivity.hideKeyboard();
                loginActivity.disableInputs();
                // clear any previous single sign on session before opening the login page
                CookieManager cookieManager = CookieManager.getInstance();
                // removeSessionCookies completes asynchronously and reports through
                // CookieRemovedCallback, so the setCookie calls below may run before it finishes;
                // it leaves persistent cookies untouched, while the next two calls overwrite the
                // access_token and token cookies for the identity host with the text null either
                // way.
                cookieManager.removeSessionCookies(new CookieRemovedCallback());
                cookieManager.setCookie("https://id.northwindbooks.example", "access_token=null");
                cookieManager.setCookie("https://id.northwindbooks.example", "token=null");
                // The same list object becomes options.cookies, and its emptiness decides below
                // whether a CookieCleanup is created.
                ArrayList cookieList = new ArrayList();
                // Every option is assigned explicitly: besides the fields set after this block,
                // only context, cookies, option27, which gets 0, and the two animations are
                // non-null, and all other options are null.
                FinestWebViewOptions options = new FinestWebViewOptions();
                options.context = loginActivity;
                options.cookies = cookieList;
                options.identityHash = null;
                options.option1 = null;
                options.option2 = null;
                options.option3 = null;
                options.option4 = null;
                options.option5 = null;
                options.option6 = null;
                options.option7 = null;
                options.option8 = null;
                options.option9 = null;
                options.option10 = null;
                options.option11 = null;
                options.option12 = null;
                options.option13 = null;
                options.option14 = null;
                options.option15 = null;
                options.option16 = null;
                options.option17 = null;
                options.option18 = null;
                options.option19 = null;
                options.option20 = null;
                options.option21 = null;
                options.option22 = null;
                options.option23 = null;
                options.option24 = null;
                options.option25 = null;
                options.option26 = null;
                options.option27 = 0;
                options.option28 = null;
                options.option29 = null;
                options.option30 = null;
                options.option31 = null;
                options.option32 = null;
                options.option33 = null;
                options.option34 = null;
                options.option35 = null;
                options.option36 = null;
                options.option37 = null;
                options.option38 = null;
                options.option39 = null;
                options.option40 = null;
                options.option41 = null;
                options.option42 = null;
                options.option43 = null;
                options.option44 = null;
                options.option45 = null;
                options.option46 = null;
                options.option47 = null;
                options.option48 = null;
                options.option49 = null;
                options.option50 = null;
                options.option51 = null;
                options.option52 = null;
                options.option53 = null;
                options.option54 = null;
                options.option55 = null;
                // These are the same animation resources passed to overridePendingTransition after
                // startActivity.
                options.enterAnim = R.anim.modal_activity_open_enter;
                options.exitAnim = R.anim.modal_activity_open_exit;
                options.option56 = null;
                options.option57 = null;
                options.option58 = null;
                options.option59 = null;
                options.option60 = null;
                options.option61 = null;
                options.option62 = null;
                options.option63 = null;
                options.option64 = null;
                options.option65 = null;
                options.option66 = null;
                options.option67 = null;
                options.option68 = null;
                options.option69 = null;
                options.option70 = null;
                options.option71 = null;
                options.option72 = null;
                options.option73 = null;
                options.option74 = null;
                options.option75 = null;
                options.option76 = null;
                options.option77 = null;
                options.option78 = null;
                options.option79 = null;
                options.option80 = null;
                options.option81 = null;
                options.option82 = null;
                options.option83 = null;
                options.option84 = null;
                options.option85 = null;
                options.option86 = null;
                options.option87 = null;
                options.option88 = null;
                options.option89 = null;
                options.option90 = null;
                options.option91 = null;
                options.option92 = null;
                options.option93 = null;
                options.option94 = null;
                options.option95 = null;
                options.option96 = null;
                options.option97 = null;
                options.option98 = null;
                options.option99 = null;
                options.option100 = null;
                options.option101 = null;
                options.option102 = null;
                options.option103 = null;
                options.option104 = null;
                options.url = null;
                // The activity gets a reference to this object, not a copy, so the title, url and
                // identity hash assigned next are visible through loginActivity.webViewOptions
                // too.
                loginActivity.webViewOptions = options;
                options.title = "NWB ID";
                options.showTitle = Boolean.FALSE;
                // baseUrl is read from the activity at click time; url was reset to null in the
                // block above and is filled only here.
                String baseUrl = loginActivity.baseUrl;
                Intrinsics.checkNotNull(baseUrl);
                options.url = baseUrl;
                options.option104 = null;
                // System.identityHashCode is stable for this object's lifetime but not guaranteed
                // unique; it is the value handed to CookieCleanup.
                options.identityHash = System.identityHashCode(options);
                // CookieCleanup is constructed only when the cookie list holds entries, with the
                // activity, the identity hash and the list.
                if (!cookieList.isEmpty()) {
                    Integer identityHash = options.identityHash;
                    Intrinsics.checkNotNull(identityHash);
                    new CookieCleanup(loginActivity, identityHash.intValue(), cookieList);
                }
                Intent intent = new Intent(loginActivity, FinestWebViewActivity.class);
                // Intent extras are marshalled when the activity starts, so the web activity works
                // from its own copy and later changes to options here do not reach it.
                intent.putExtra("FinestWebView", options);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456);
                loginActivity.startActivity(intent);
                // Called right after startActivity so the modal open animations replace the
                // default transition for this launch.
                loginActivity.overridePendingTransition(R.anim.modal_activity_open_enter, R.anim.modal_activity_open_exit);
                Intrinsics.checkNotNull(loginActivity.webViewOptions);
                // The client is built with this activity and 0 only after the web activity has
                // been started.
                SignOnWebViewClient signOnWebViewClient = new SignOnWebViewClient(loginActivity, 0);
                Looper mainLooper = Looper.getMainLooper();
                // Hands the sign-on client to the web view on the main thread 1000 ms after it is
                // started.
                new Handler(mainLooper).postDelayed(new MultiTaskRunnable(19, signOnWebViewClient), 1000L);
                return;
            }
            // Action 6 and any other value not handled above show the toast; length 0 is
            // Toast.LENGTH_SHORT.
            default: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("this$0", loginActivity);
                Toast.makeText(loginActivity.getApplicationContext(), "NWB ID is Northwind Books' single sign on portal.", 0).show();
                return;
            }
        }
    }
}
