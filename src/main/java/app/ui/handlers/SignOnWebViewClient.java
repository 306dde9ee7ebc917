package app.ui.handlers;

import android.app.Activity;
import android.net.UrlQuerySanitizer;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.tasks.TaskRunnable;

import com.talnenex.Bookshelf.activity.LoginActivity;

/**
 * The sign-on page's web view client: when the page redirects with a code, the web view closes
 * and the login screen exchanges the code for tokens.
 */
public final class SignOnWebViewClient extends WebViewClient {
    public final LoginActivity loginActivity;
    public final int action;

    public SignOnWebViewClient(LoginActivity loginActivity, int action) {
        this.loginActivity = loginActivity;
        this.action = action;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (new UrlQuerySanitizer(url).getValue("code") == null) {
            return false;
        }
        ((Activity) view.getContext()).finish();
        loginActivity.runOnUiThread(new TaskRunnable(loginActivity, 3, url));
        return true;
    }
}
