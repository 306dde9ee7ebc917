/*
 * Runs the sign-in screen. onCreate finds the views, gives each clickable one a LoginClickListener
 * told apart by an integer code, adds icons to the credential fields and fetches notifications
 * when no tokens are stored. onResume either forwards a signed-in user to BookshelfActivity,
 * carrying any captured deep link, or enables the form and registers its text watcher, listeners
 * and notifications observer. onPause removes the watcher, the editor listener and the observer.
 * login() trims the credentials, posts them as JSON to the token endpoint and passes the outcome
 * to LoginResultCallback.
 */
package com.talnenex.Bookshelf.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.mikepenz.iconics.IconicsDrawable

import api.ApiCallback
import app.client.LoginManager

import com.talnenex.Bookshelf.R
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity
import com.talnenex.Bookshelf.app.BookshelfApplication
import com.talnenex.Bookshelf.notifications.NotificationsSlider
import com.google.gson.Gson
import com.kaopiz.kprogresshud.KProgressHUD

import requests.ApiRequestFactory
import app.refresh.RefreshRequestFactory

import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome

import javax.inject.Inject

import watchers.FormTextWatcher

import app.http.ApiRequest

import notifications.NotificationsLoader

import app.user.PersistentUserSession
import app.user.SessionStore

import app.deeplink.DeepLink

import webview.FinestWebViewOptions

import app.ui.handlers.ActivityHolder
import app.ui.handlers.AlertShowRunnable
import app.ui.handlers.LoginClickListener
import app.ui.handlers.LoginDialogClickListener
import app.ui.handlers.LoginEditorActionListener
import app.ui.handlers.LoginKeyListener
import app.ui.handlers.LoginResultCallback

class LoginActivity : Activity() {

    /**
     * These fields are filled by injectDependencies from the application component, so reading any
     * of them before onCreate calls it throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var sessionStore: SessionStore

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var refreshRequestFactory: RefreshRequestFactory
    @Inject
    lateinit var apiRequestFactory: ApiRequestFactory
    @Inject
    lateinit var notificationsLoader: NotificationsLoader
    @Inject
    lateinit var baseUrl: String
    
    lateinit var welcomeText: TextView
    lateinit var athomeLoginButton: ImageButton
    lateinit var athomeLoginImage: ImageView
    lateinit var athomeBackButton: TextView
    lateinit var hiddenLoginForm: View
    lateinit var passwordField: EditText
    lateinit var usernameField: EditText
    lateinit var loginButton: Button
    /**
     * Created in onCreate and reused for every login attempt, so login() shows it only when it is
     * not already showing.
     */
    @JvmField
    var progressHud: KProgressHUD? = null
    /**
     * Non-null only between an onResume without stored tokens and the next onPause, which detaches
     * it from both fields and clears it.
     */
    var textWatcher: FormTextWatcher? = null
    lateinit var notificationsSlider: NotificationsSlider
    @JvmField
    var webViewOptions: FinestWebViewOptions? = null
    /**
     * Set in onResume from the launching intent and handed to BookshelfActivity by openBookshelf.
     */
    var deepLink: DeepLink? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The splash-screen library requires this call before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        injectDependencies()
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // Each LoginClickListener receives a different code from 0 to 6, and the code selects
        // which action it runs.
        findViewById<View>(R.id.login_content_view).setOnClickListener(LoginClickListener(this, 0))
        welcomeText = findViewById<TextView>(R.id.launch_welcome_login)
        athomeLoginButton = findViewById<ImageButton>(R.id.athome_login_button)
        athomeLoginImage = findViewById<ImageView>(R.id.athome_login_button2)
        athomeLoginButton.setOnClickListener(LoginClickListener(this, 1))
        athomeBackButton = findViewById<TextView>(R.id.athome_back_bttn)
        athomeBackButton.setOnClickListener(LoginClickListener(this, 2))
        hiddenLoginForm = findViewById(R.id.hidden_athome_login_form)
        usernameField = findViewById<View>(R.id.launch_username_field) as EditText
        // setCompoundDrawables draws a drawable only within bounds that are already set, so the
        // icon gets its intrinsic size here.
        val envIcon = IconicsDrawable(this, FontAwesome.Icon.faw_envelope).apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        usernameField.setCompoundDrawables(envIcon, null, null, null)
        passwordField = findViewById<View>(R.id.launch_password_field) as EditText
        val keyIcon = IconicsDrawable(this, FontAwesome.Icon.faw_key).apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        passwordField.setCompoundDrawables(keyIcon, null, null, null)
        loginButton = findViewById<View>(R.id.launch_log_in_button) as Button
        loginButton.setOnClickListener(LoginClickListener(this, 3))
        progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        findViewById<TextView>(R.id.forgot_password_link).setOnClickListener(LoginClickListener(this, 4))
        findViewById<ImageButton>(R.id.launch_login_with_arc_id_button).setOnClickListener(LoginClickListener(this, 5))
        findViewById<TextView>(R.id.launch_welcome_login_arcid_subtext_line2).setOnClickListener(LoginClickListener(this, 6))
        notificationsSlider = findViewById<NotificationsSlider>(R.id.launch_notifications_slider)
        // Casting to PersistentUserSession throws ClassCastException if the component provides
        // another SessionStore. Notifications are fetched only when signed out, because a
        // signed-in user leaves at once in onResume.
        if (!(this.sessionStore as PersistentUserSession).hasTokens()) {
            notificationsLoader.fetchNotifications()
        }
    }

    override fun onPause() {
        super.onPause()
        // The watcher is detached from both fields before it is cleared, so it gets no text
        // changes while the activity is paused.
        if (textWatcher != null) {
            usernameField.removeTextChangedListener(textWatcher)
            passwordField.removeTextChangedListener(textWatcher)
            textWatcher = null
        }

        passwordField.setOnEditorActionListener(null)
        // Registered in onResume only while no tokens existed; a login since then stored tokens, so
        // the observer itself tells whether one is registered.
        if (notificationsSlider.notificationsObserver != null) {
            val observer = notificationsSlider.notificationsObserver!!
            // This locks the same monitor that onResume holds when it adds the observer.
            synchronized(notificationsLoader) {
                notificationsLoader.observers.remove(observer)
            }
            notificationsSlider.notificationsObserver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // A deep link is recorded only when the intent URI has a host that contains
        // "arcbookshelf". A URI without a host is ignored.
        intent?.data?.let {
            val host = it.host
            if (host != null && host.contains("arcbookshelf")) {
                deepLink = DeepLink(it.toString())
            }
        }
        // Returning here skips the watcher and observer setup, so onPause finds nothing registered
        // and its null checks skip the removal.
        if ((sessionStore as PersistentUserSession).hasTokens()) {
            disableInputs()
            openBookshelf()
            return
        }
        
        // Hides a progress HUD left over from an earlier attempt before the form becomes usable
        // again.
        dismissProgress()
        enableInputs()
        textWatcher = FormTextWatcher(this, 1)
        usernameField.addTextChangedListener(textWatcher)
        passwordField.addTextChangedListener(textWatcher)
        passwordField.setOnEditorActionListener(LoginEditorActionListener(this))
        passwordField.setOnKeyListener(LoginKeyListener(this))
        if (!(sessionStore as PersistentUserSession).hasTokens()) {
            // The observer is stored on the slider so that onPause can find this exact instance
            // and remove it.
            notificationsSlider.notificationsObserver = ActivityHolder(this, 0)
            val observer = notificationsSlider.notificationsObserver!!
            synchronized(notificationsLoader) {
                notificationsLoader.observers.add(observer)
            }
        }
    }

    /**
     * finish() takes this screen off the back stack, so pressing back in the bookshelf does not
     * return to the login screen.
     */
    fun openBookshelf() {
        val intent = Intent(this, BookshelfActivity::class.java)
        deepLink?.let {
            intent.putExtra("deepLink", it)
        }
        startActivity(intent)
        finish()
    }

    fun dismissProgress() {
        progressHud?.let {
            // Skips the dismissal while the activity is finishing or the HUD is already hidden.
            if (!isFinishing && it.isShowing) {
                it.dismiss()
            }
        }
    }

    // Trims control characters and spaces, like Java's String.trim()
    fun isFormValid(): Boolean {
        // Both fields must contain something after trimming. For example, a password of "   "
        // trims to "" and makes the form invalid.
        return passwordField.text.toString().trim { it <= ' ' }.isNotEmpty() && usernameField.text.toString().trim { it <= ' ' }.isNotEmpty()
    }

    fun enableInputs() {
        usernameField.isEnabled = true
        passwordField.isEnabled = true
        // The fields are enabled unconditionally, but the button is enabled only while both fields
        // hold non-blank text.
        loginButton.isEnabled = isFormValid()
    }

    fun disableInputs() {
        usernameField.isEnabled = false
        passwordField.isEnabled = false
        loginButton.isEnabled = false
    }

    fun hideKeyboard() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token to pass, so the call does nothing.
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
        }
    }

    fun showKeyboard(view: EditText) {
        view.requestFocus()
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view, InputMethodManager.RESULT_UNCHANGED_SHOWN)
    }

    fun login() {
        // Inputs are disabled before the request starts so that the same credentials cannot be
        // submitted twice while it runs.
        hideKeyboard()
        disableInputs()
        progressHud?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
        // The values are trimmed the same way as in isFormValid. For example, " pw " is sent as
        // "pw".
        val username = usernameField.text.toString().trim { it <= ' ' }
        val password = passwordField.text.toString().trim { it <= ' ' }
        // Token request: the credentials are posted as a JSON body
        val template = refreshRequestFactory.environment.baseRequest
            .method("POST")
            .path("/api/v1/tokens/")
            .header("Content-type", "application/json")
        val map = HashMap<String, String>()
        map["username"] = username
        map["password"] = password
        val body = Gson().toJson(map)
        // A new request is built from the template's method, URL and headers, with the JSON
        // credentials added as its body.
        val request = ApiRequest(template.method, template.url, template.headers, body)
        // Throws NullPointerException if loginManager has no request executor. The username goes
        // to the callback along with the result.
        loginManager.requestExecutor!!.execute(
            request,
            ApiCallback(loginManager, LoginResultCallback(this, username)))
    }

    fun showErrorDialog() {
        val builder = AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.alert_error_unexpected_title))
            setNegativeButton(getString(R.string.button_ok), LoginDialogClickListener(this@LoginActivity, 4))
        }
        // The builder is prepared on the calling thread, but the dialog is shown through
        // runOnUiThread, so this method can be called from a callback off the main thread.
        runOnUiThread(AlertShowRunnable(builder, 0))
    }

    private fun injectDependencies() {
        val app = application as BookshelfApplication
        // Throws NullPointerException if the application's component has not been built yet.
        val component = app.component!!
        sessionStore = component.userSessionProvider.get() as SessionStore
        loginManager = component.loginManagerProvider.get() as LoginManager
        // Both request factories are built from the same ApiClient, which the component's config
        // provides.
        refreshRequestFactory = RefreshRequestFactory(component.config.get() as app.api.ApiClient)
        apiRequestFactory = ApiRequestFactory(component.config.get() as app.api.ApiClient)
        notificationsLoader = component.notificationsLoaderProvider.get() as NotificationsLoader
        baseUrl = component.baseUrlProvider.get() as String
    }

    companion object {
        @JvmField
        val initialValue = 0
    }
}
