package com.talnenex.Bookshelf.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.widget.Button
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.talnenex.Bookshelf.R
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity
import com.talnenex.Bookshelf.app.BookshelfApplication
import com.talnenex.Bookshelf.notifications.NotificationsSlider
import com.google.gson.Gson
import com.kaopiz.kprogresshud.KProgressHUD
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.sizeDp
import com.thefinestartist.finestwebview.FinestWebView
import com.thefinestartist.finestwebview.FinestWebViewActivity

import app.bookshelf.core.launch.EditorActionListener
import app.bookshelf.core.launch.KeyListener
import app.bookshelf.core.launch.LoginCallback
import app.bookshelf.core.launch.RedirectRunnable
import api.ApiCallback
import app.ui.handlers.AlertShowRunnable
import app.client.LoginManager
import requests.ApiRequestFactory
import app.refresh.RefreshRequestFactory
import app.http.ApiRequest
import notifications.Notification
import notifications.NotificationsLoader
import app.user.SessionStore
import app.deeplink.DeepLink
import app.api.ApiClient
import com.talnenex.Bookshelf.activity.tour.TourActivity
import webcookies.CookieCleanup

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import javax.inject.Inject

/**
 * This activity is responsible for handling the LaunchActivity portion
 * of Bookshelf's UI. It also processes login requests and displays a loading dialog
 * while contacting the server for login credentials.
 */
class LaunchActivity : Activity() {

    companion object {
        @JvmStatic
        fun attemptLogin(activity: LaunchActivity) {
            // The inputs are disabled before the request goes out, so another tap or editor action
            // can't start a second login while this one is pending.
            activity.hideKeyboard()
            activity.disableInputs()
            activity.showLoading()
            // Both fields are trimmed with the same predicate as hasValidCredentials, so a button
            // it enabled never sends blank values. The trimmed username is also what LoginCallback
            // receives. The predicate strips control characters as well as spaces.
            val username = activity.usernameField.text.toString().trim { it <= ' ' }
            val password = activity.passwordField.text.toString().trim { it <= ' ' }
            // Build the token request with the credentials as a JSON body.
            val baseRequest = activity.refreshRequestFactory.base.baseRequest
                .method("POST")
                .path("/api/v1/tokens/")
                .header("Content-type", "application/json")
            val map = HashMap<String, String>()
            map["username"] = username
            map["password"] = password
            // Gson writes the map as a flat JSON object, such as
            // {"username":"u1","password":"p1"}. Key order follows HashMap iteration.
            val json = Gson().toJson(map)
            // The request is rebuilt from the builder's method, path and headers so that the JSON
            // string becomes its body.
            val request = ApiRequest(baseRequest.method, baseRequest.url, baseRequest.headers, json)
            activity.loginManager.requestExecutor.execute(request, ApiCallback(activity.loginManager, LoginCallback(activity, username)))
        }
        
        @JvmStatic
        fun showKeyboard(activity: LaunchActivity, text: EditText) {
            text.requestFocus()
            val manager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(text, 0)
        }
        
        @JvmStatic
        fun openBookshelf(activity: LaunchActivity) {
            val intent = Intent(activity, BookshelfActivity::class.java)
            if (activity.deepLink != null) {
                // The extra is added only when onResume parsed a deep link.
                intent.putExtra("deepLink", activity.deepLink)
            }
            activity.startActivity(intent)
            // Finishing removes this activity from the back stack, so Back from the bookshelf
            // doesn't return to the login form.
            activity.finish()
        }

        val DEFAULT_INDEX = 0
    }

    // Dependency-injected fields
    @Inject lateinit var sessionStore: SessionStore
    @Inject lateinit var loginManager: LoginManager
    @Inject lateinit var refreshRequestFactory: RefreshRequestFactory
    @Inject lateinit var apiRequestFactory: ApiRequestFactory
    @Inject lateinit var notificationsLoader: NotificationsLoader
    @Inject lateinit var baseUrl: String
    // Fields
    lateinit var passwordField: EditText
    lateinit var usernameField: EditText
    lateinit var loginButton: Button
    lateinit var loadingDialog: KProgressHUD
    var inputWatcher: TextWatcher? = null
    lateinit var notificationsSlider: NotificationsSlider
    lateinit var webViewBuilder: FinestWebView.Builder
    var deepLink: DeepLink? = null

    /**
     * Dismisses the loading dialog, if it is showing.
     */
    fun dismissLoading() {
        loadingDialog.f = true
        if (loadingDialog.d_5 != null) {
            val activity = loadingDialog.d_5 as Activity
            // Dismissal is skipped when the dialog's activity is finishing or the dialog isn't
            // showing, so repeated calls do nothing more. The cast above requires d_5 to hold an
            // Activity.
            if (!activity.isFinishing()) {
                if (loadingDialog.a != null && loadingDialog.a!!.isShowing()) {
                    loadingDialog.a!!.dismiss()
                }
            }
        }
    }

    /**
     * Creates and displays the "Unexpected Error" alert dialog.
     */
    fun showUnexpectedError() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.alert_error_unexpected_title))
        builder.setNegativeButton(getString(R.string.button_ok), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, id: Int) {
                enableInputs()
            }
        })
        // The dialog is posted through runOnUiThread, so this can be called from a non-UI
        // callback. Tapping OK is what re-enables the form.
        runOnUiThread(AlertShowRunnable(builder, 0))
    }

    /**
     * Show a pleasant and animated spinner so that the user knows something
     * is loading.
     */
    fun showLoading() {
        // The spinner is shown only when it isn't already showing, so repeated attempts don't
        // stack spinners.
        if (!(loadingDialog.a != null && loadingDialog.a!!.isShowing())) {
            loadingDialog.f = false
            loadingDialog.a!!.show()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        // Inject dependencies.
        val daggerComponent = (application as BookshelfApplication).appComponent!!
        sessionStore = daggerComponent.userSessionProvider.get() as SessionStore
        loginManager = daggerComponent.loginManagerProvider.get() as LoginManager
        // Each activity gets its own RefreshRequestFactory and ApiRequestFactory, both wrapping a client from
        // the provider.
        refreshRequestFactory = RefreshRequestFactory(daggerComponent.config.get() as ApiClient)
        apiRequestFactory = ApiRequestFactory(daggerComponent.config.get() as ApiClient)
        notificationsLoader = daggerComponent.notificationsLoaderProvider.get() as NotificationsLoader
        baseUrl = daggerComponent.baseUrlProvider.get() as String
        // Set up the ActionBar, if possible, to be used for navigation in
        // and out of this activity.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // Get text field references and add left drawable icons.
        usernameField = findViewById(R.id.launch_username_field)
        val iconEnvelope = IconicsDrawable(this, FontAwesome.Icon.faw_envelope1).apply {
            // toInt() is needed because 0xFFCCCCCC is a Long literal beyond Int range. The top
            // byte makes it fully opaque.
            colorInt = 0xFFCCCCCC.toInt()
            sizeDp = 24
        }
        usernameField.setCompoundDrawables(iconEnvelope, null, null, null)
        passwordField = findViewById(R.id.launch_password_field)
        val iconKey = IconicsDrawable(this, FontAwesome.Icon.faw_key).apply {
            colorInt = 0xFFCCCCCC.toInt()
            sizeDp = 24
        }
        passwordField.setCompoundDrawables(iconKey, null, null, null)
        // Get button reference and set click listener.
        loginButton = findViewById(R.id.launch_log_in_button)
        loginButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                LaunchActivity.attemptLogin(this@LaunchActivity)
            }
        })
        // Create loading dialog and set its style.
        loadingDialog = KProgressHUD(this)
        loadingDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        // Get the external login button reference and set click listener.
        val arcIdButton = findViewById<View>(R.id.launch_login_with_arc_id_button)
        arcIdButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideKeyboard()
                disableInputs()
                // Clear the login cookies first
                val cookieManager = CookieManager.getInstance()
                // Both login cookies are overwritten with the text "null" before the login page
                // opens.
                cookieManager.setCookie("https://login.library.example", "access_token=null")
                cookieManager.setCookie("https://login.library.example", "token=null")
                // Open the login screen in the FinestWebView.
                webViewBuilder = FinestWebView.Builder(this@LaunchActivity)
                webViewBuilder.g = "Loading..."
                webViewBuilder.e = ContextCompat.getColor(d.g.a.a(), R.color.finestBlack)
                webViewBuilder.f = false
                webViewBuilder.k = baseUrl
                webViewBuilder.j = null
                webViewBuilder.d_5 = System.identityHashCode(webViewBuilder)
                if (!webViewBuilder.c.isEmpty()) {
                    CookieCleanup(webViewBuilder.b, webViewBuilder.d_5, webViewBuilder.c)
                }
                val webViewIntent = Intent(webViewBuilder.b, FinestWebViewActivity::class.java)
                webViewIntent.putExtra("builder", webViewBuilder)
                webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                d.g.a.a().startActivity(webViewIntent)
                val builderContext = webViewBuilder.b
                if (builderContext is Activity) {
                    // The transition override is applied only when the builder's context is an
                    // Activity.
                    builderContext.overridePendingTransition(webViewBuilder.h, webViewBuilder.i)
                }
                // Post the redirect runnable after one second.
                val handler = Handler(Looper.getMainLooper())
                // RedirectRunnable runs on the main looper one second after the web view starts.
                // It keeps a reference to this activity until then.
                handler.postDelayed(RedirectRunnable(this@LaunchActivity), 1000)
            }
        })
        // Get tour button reference and set click listener.
        val tourButton = findViewById<View>(R.id.launch_tour_button)
        tourButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@LaunchActivity, TourActivity::class.java)
                startActivity(intent)
            }
        })
        // Get create account button reference and set click listener.
        val createAccountButton = findViewById<View>(R.id.launch_create_account_button)
        createAccountButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openCreateAccount("")
            }
        })
        // Get notifications slider reference and fetch notifications if this
        // is the first load of LaunchActivity (i.e. no session is in progress).
        notificationsSlider = findViewById(R.id.launch_notifications_slider)
        // Notifications are fetched only when no session exists, since logged-in users are sent on
        // in onResume.
        if (!sessionStore.hasTokens()) {
            notificationsLoader.fetchNotifications()
        }
    }

    override fun onPause() {
        super.onPause()
        // onPause removes exactly what onResume added, so a pause/resume cycle never registers
        // watchers twice.
        if (inputWatcher != null) {
            usernameField.removeTextChangedListener(inputWatcher)
            passwordField.removeTextChangedListener(inputWatcher)
            inputWatcher = null
        }
        passwordField.setOnEditorActionListener(null)
        // A login since onResume stored tokens, so the observer itself tells whether one is registered.
        if (notificationsSlider.notificationsObserver != null) {
            val observer = notificationsSlider.notificationsObserver!!
            // Removal holds the notificationsLoader lock, the same lock used when the observer is
            // added in onResume.
            synchronized(notificationsLoader) {
                notificationsLoader.observers.remove(observer)
            }
            notificationsSlider.notificationsObserver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Check if this activity was opened with a URI.
        val intentUri = if (intent != null) intent.data else null
        if (intentUri != null && intentUri.host != null
         && intentUri.host.contains("library.example")) {
            deepLink = DeepLink(intentUri.toString())
        }
        // Check if the user is already logged in.
        if (sessionStore.hasTokens()) {
            // A logged-in user skips the form. This forwards the deep link and finishes, as
            // openBookshelf does.
            disableInputs()
            val intent = Intent(this, BookshelfActivity::class.java)
            if (deepLink != null) {
                intent.putExtra("deepLink", deepLink)
            }
            startActivity(intent)
            finish()
        } else {
            // Coming back to the form clears any leftover spinner and reopens the inputs.
            dismissLoading()
            enableInputs()
            // Add rest of text change listeners and an editor action listener now
            // that the activity is displayed.
            inputWatcher = LoginTextWatcher()
            usernameField.addTextChangedListener(inputWatcher)
            passwordField.addTextChangedListener(inputWatcher)
            passwordField.setOnEditorActionListener(EditorActionListener(this))
            passwordField.setOnKeyListener(KeyListener(this))
            // Set slider observer and reload notifications when the user hasn't
            // logged in yet.
            if (!sessionStore.hasTokens()) {
                notificationsSlider.notificationsObserver = NotificationsObserver()
                val observer = notificationsSlider.notificationsObserver!!
                synchronized(notificationsLoader) {
                    notificationsLoader.observers.add(observer)
                }
            }
        }
    }

    /**
     * Enables the form inputs so the user can attempt another login.
     */
    fun enableInputs() {
        usernameField.isEnabled = true
        passwordField.isEnabled = true
        // The button is enabled only if both fields still hold non-blank text, not
        // unconditionally.
        loginButton.isEnabled = hasValidCredentials()
    }

    /**
     * Disables the form inputs while the user is waiting for a login attempt to
     * complete.
     */
    fun disableInputs() {
        usernameField.isEnabled = false
        passwordField.isEnabled = false
        loginButton.isEnabled = false
    }

    /**
     * Hides the keyboard by invoking the InputMethodManager.
     */
    fun hideKeyboard() {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus != null) {
            // With no focused view there is no window token, so the call is skipped.
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }

    /**
     * Checks the fields to see if they contain something. If both are not blank,
     * the user is allowed to attempt a login.
     * @return true if there is a valid username and password, false otherwise
     */
    fun hasValidCredentials(): Boolean {
        // Check the password field.
        val password = passwordField.text.toString().trim { it <= ' ' }
        // For example, "  " trims to "" and gives false, while username " a " with password "x"
        // gives true.
        if (password.length > 0) {
            // Check the username field.
            val username = usernameField.text.toString().trim { it <= ' ' }
            if (username.length > 0) {
                // There is a valid username and password.
                return true
            }
        }
        return false
    }

    /**
     * Opens the create account page in a browser.
     */
    fun openCreateAccount(email: String) {
        // Encode the specified email
        var url: String = getString(R.string.uri_create_account)
        if (email != "") {
            try {
                // "UTF8" is a Java alias for UTF-8. If it were unsupported, the catch below would
                // keep the URL without the email.
                val encodedEmail = URLEncoder.encode(email, "UTF8")
                url = "$url?$encodedEmail"
            } catch (e: UnsupportedEncodingException) {
                // The email can't be encoded, so the URL is used without it.
            }

        }
        // Open the URL in the default web browser.
        try {
            val intent = Intent("android.intent.action.VIEW")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setData(Uri.parse(url))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app handles the VIEW intent, so the error dialog is shown instead of letting the
            // exception escape.
            showUnexpectedError()
        }

    }

    // Inner classes

    inner class NotificationsObserver: notifications.NotificationsObserver {
        /**
         * Callback method to be invoked when an asynchronous request for
         * notifications has received a response.
         * @param notifications the notifications retrieved by the client
         */
        override fun onNotificationsLoaded(notifications: List<Notification>?) {
            if (notifications != null) {
                // A null result leaves the slider as it was. The list is copied into an ArrayList
                // for showNotifications.
                notificationsSlider.updateNotifications(this@LaunchActivity, ArrayList<Notification>(notifications))
            }
        }

        /**
         * Callback method to be invoked when a request for notifications
         * has failed.
         * @param throwable describes the cause of the request's failure
         */
        override fun onNotificationsFailed(throwable: Throwable?) {
            if (throwable != null) {
                // Failures are only logged. The slider keeps whatever it showed before.
                Log.e("LAUNCH_ACT", throwable.message ?: throwable.toString())
            }
        }
    }

    /**
     * Handles events fired by editing the text fields. If they both contain
     * some non-whitespace text, the Log In button becomes clickable.
     */
    inner class LoginTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // The button state is recomputed after every edit to either field.
            loginButton.isEnabled = hasValidCredentials()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                        after: Int) {
            // Do nothing.
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                   count: Int) {
            // Do nothing.
        }
    }
}
