package app.bookshelf.core.launch

import android.app.Activity
import android.net.UrlQuerySanitizer
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import api.ApiCallback
import com.talnenex.Bookshelf.activity.LaunchActivity
import webview.WebViewState

/** Logs in when the password field's Done action is pressed. */
class EditorActionListener(val activity: LaunchActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        LaunchActivity.attemptLogin(activity)
        return true
    }
}

/** Logs in when Enter is released in the password field. */
class KeyListener(val activity: LaunchActivity) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.action != KeyEvent.ACTION_UP) {
            return false
        }
        LaunchActivity.attemptLogin(activity)
        return true
    }
}

/** Ends a login of the launch screen: the bookshelf opens, or the error dialog shows. */
class LoginCallback(val activity: LaunchActivity, val username: String) : login.LoginCallback {
    override fun onSuccess() {
        activity.runOnUiThread {
            activity.dismissLoading()
            LaunchActivity.openBookshelf(activity)
        }
    }

    override fun onResult(result: login.LoginResult) {
        onError()
    }

    override fun onError() {
        activity.runOnUiThread { activity.dismissLoading() }
        activity.showUnexpectedError()
    }
}

/**
 * Watches the sign-on page: when it redirects with a code, the page closes and the code is
 * exchanged for the tokens of a session.
 */
class RedirectRunnable(val activity: LaunchActivity) : Runnable {
    override fun run() {
        WebViewState.activity?.I1?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                val code = UrlQuerySanitizer(url).getValue("code") ?: return false
                (view.context as Activity).finish()
                activity.showLoading()
                val exchange = activity.apiRequestFactory.api.requests.get("/api/v1/oauth/arcid/mobile?code=$code")
                val loginManager = activity.loginManager
                loginManager.requestExecutor.execute(exchange, ApiCallback(loginManager, LoginCallback(activity, "")))
                return true
            }
        }
    }
}
