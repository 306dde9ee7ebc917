/*
 * Runs the bookshelf screen: a grid of book covers under a web header, a side drawer menu, a
 * search action and a notifications slider. onCreate takes its collaborators from the application
 * component, binds itself to the BookshelfController as its view, wires the views, and then either
 * reads the library or lays out books already loaded. The controller and other helpers call back
 * into it through refreshBookList, updateDownloadState and the dialog methods, which pass their UI
 * work to runOnUiThread so they can run off the UI thread. onResume starts the controller and
 * registers the cover handler and a notifications observer. onPause detaches those along with the
 * controller's library observer, so the two must stay paired. The options menu reads and writes
 * the user's preferences and acts on the current collection or level.
 */
package com.talnenex.Bookshelf.activity.bookshelf

import app.api.Hosts
import app.bookshelf.ActivityHolder
import app.bookshelf.BookCoverAdapter
import app.bookshelf.BookDialogClickListener
import app.bookshelf.BookItemClickListener
import app.bookshelf.BookItemLongClickListener
import app.bookshelf.BookshelfDialogClickListener
import app.bookshelf.BookshelfMenuClickListener
import app.bookshelf.BookshelfRefreshTask
import app.bookshelf.NoOpDialogClickListener
import app.bookshelf.ShelfView
import app.bookshelf.WebState
import app.catalog.Book
import app.catalog.CacheOption
import app.catalog.LibraryController
import app.catalog.PersistentDetails
import app.ebook.BookBytesHandler
import app.ebook.DownloadState
import app.inject.ProvisionChecks
import app.menu.MenuChildClickListener
import app.tasks.TaskRunnable
import app.ui.handlers.AlertShowRunnable
import app.ui.listeners.MultiLayoutListener
import app.user.AppContext
import app.user.JsonUserPreferences
import app.user.PersistentUserDetails
import app.user.PersistentUserSession
import app.user.SessionStore
import app.user.UserDetails
import androidx.appcompat.app.ActionBarDrawerToggle
import notifications.NotificationsLoader
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import download.BookView
import download.DownloadState as BookViewState
import app.ui.handlers.ActivityHolder as BookshelfNotificationsObserver
import com.talnenex.Bookshelf.R
import com.talnenex.Bookshelf.activity.LoginActivity
import com.talnenex.Bookshelf.app.BookshelfApplication
import com.talnenex.Bookshelf.menu.MenuListView
import com.talnenex.Bookshelf.notifications.NotificationsSlider
import `in`.srain.cube.views.GridViewWithHeaderAndFooter
import app.menu.MenuAdapter
import javax.inject.Inject
import layout.HeaderLayoutListener
import app.catalog.Level
import network.ConnectivityChecker
import org.apache.commons.io.FileUtils
import app.bookshelf.BookshelfController
import app.bookshelf.BookshelfWebViewClient
import app.bookshelf.SearchExpandListener
import app.bookshelf.SearchQueryListener
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Implements ShelfView so the controller can hold it as its view; onCreate later casts that view
 * back to BookshelfActivity.
 */
class BookshelfActivity : Activity(), ShelfView {

    @Inject lateinit var bookshelfController: BookshelfController

    /**
     * Holds an ActivityHolder for this activity from onResume until onPause sets it back to null.
     */
    @Inject lateinit var coverHandler: BookBytesHandler

    @Inject lateinit var appContext: AppContext

    @Inject internal lateinit var menuAdapter: MenuAdapter

    @Inject lateinit var sessionStore: SessionStore

    /**
     * Its observers list gains the slider's observer in onResume and loses it in onPause, both
     * under the loader's lock.
     */
    @Inject lateinit var notificationsLoader: NotificationsLoader

    lateinit var menuListView: MenuListView
    lateinit var bookGrid: GridViewWithHeaderAndFooter
    lateinit var bookAdapter: BookCoverAdapter
    lateinit var bookCountView: TextView
    lateinit var filterLabel: TextView
    /**
     * Created once in onCreate as the grid's header; loadCollection and loadLevel assert it is
     * non-null, so they must run after onCreate.
     */
    @JvmField
    var webView: WebView? = null
    /**
     * Found by id in onCreate; onResume and onPause dereference it with !!, so the layout must
     * contain this view.
     */
    var notificationsSlider: NotificationsSlider? = null

    var initialized: Boolean = false
    @JvmField
    var searchView: SearchView? = null
    lateinit var accessoriesLayout: RelativeLayout
    lateinit var drawerLayout: DrawerLayout
    lateinit var drawerToggle: ActionBarDrawerToggle
    lateinit var progressOverlay: View

    /**
     * Set by showDownloadError to suppress later error dialogs; nothing in this class resets it,
     * so another caller must clear it before a new error can appear.
     */
    @JvmField
    var downloadErrorShown: Boolean = false
    var wasPaused: Boolean = false

    /**
     * Fixed pool of ten threads, created with each activity instance and exposed as a plain field
     * for Java callers.
     */
    @JvmField
    val workerExecutor: ExecutorService = Executors.newFixedThreadPool(10)

    /**
     * Read once when the activity is constructed; both section URLs are built from it.
     */
    @JvmField
    val apiHost: String = Hosts.catalog()

    /**
     * Loads the collection's mobile HTML section into the header web view. Example:
     * "fairy-tales-3f9a" splits into three components and the last matches four hex characters, so
     * the path uses "fairy-tales"; "fairy-tales" itself keeps both components because "tales"
     * doesn't match.
     */
    fun loadCollection(collectionSlug: String) {
        val slugComponents = collectionSlug.split("-")
        // Joining the split parts gives back the slug unchanged, so this is the path used when no
        // suffix is trimmed.
        val collectionName = slugComponents.joinToString(separator = "-")

        // A last component of four hex characters (a suffix such as "-abcd" or "-2024") is left out
        // of the collection path; a word such as "life", or a slug of one component, stays.
        val trimmedCollectionName = if (slugComponents.size > 1 && slugComponents.last().matches(Regex("[0-9a-f]{4}"))) {
            slugComponents.dropLast(1).joinToString(separator = "-")
        } else {
            collectionName
        }
        val url = "$apiHost/api/v1/section/collection/$trimmedCollectionName.html?client=mobile"

        webView!!.loadUrl(url)
    }

    /**
     * Uses the slug exactly as given, with no suffix trimming.
     */
    fun loadLevel(levelSlug: String) {
        val url = "$apiHost/api/v1/section/level/$levelSlug.html?client=mobile"
        webView!!.loadUrl(url)
    }

    /**
     * Tears down local state in order: resets the library, deletes its file, drops the stored ETag
     * and access date, sets account type 1 and blanks the account key and username, clears the
     * in-memory user preferences and the session store, then opens login. Each cast assumes the
     * concrete persistent type and throws ClassCastException for any other implementation.
     */
    fun logout() {
        val session = appContext
        session.library.reset()

        val libraryReader = session.library.reader
        val libraryFile = libraryReader.libraryFile
        // deleteQuietly swallows errors, so a missing or undeletable file doesn't stop the logout.
        FileUtils.deleteQuietly(libraryFile)

        val libraryDetails = libraryReader.preferences!! as PersistentDetails
        // Removing these keys along with the file means the next library read starts without the
        // stored ETag or access date.
        libraryDetails.preferences.edit()
            .remove(PersistentDetails.ETAG_KEY)
            .remove(PersistentDetails.ACCESS_DATE_KEY)
            .apply()

        val userDetails = session.userDetails as PersistentUserDetails
        userDetails.setAccountType(1)
        val detailsPreferences = userDetails.preferences
        // apply writes asynchronously, and the two keys go through separate editors.
        detailsPreferences.edit().putString("com.talnenex.Bookshelf.user.PersistentUserDetails.ACCOUNT_KEY", "").apply()
        detailsPreferences.edit().putString("com.talnenex.Bookshelf.user.PersistentUserDetails.USERNAME", "").apply()

        val userPreferences = session.userPreferences as JsonUserPreferences
        // Drops the in-memory copy; code in this class calls loadPreferences before reading
        // preferences with !!.
        userPreferences.preferences = null

        val userSession = session.userSession as PersistentUserSession
        userSession.preferences.edit().clear().apply()

        val intent = Intent(this, LoginActivity::class.java)
        this.startActivity(intent)
        // finish takes the bookshelf off the back stack, so Back from the login screen doesn't
        // return here.
        this.finish()
    }

    /**
     * Searches only the grid's current children, which are the on-screen item views plus the
     * header, so a book scrolled out of view yields null. Matching is by reference, so an equal
     * but separate Book object won't match.
     */
    fun findBookView(book: Book): BookView? {
        val childCount = bookGrid.childCount
        for (index in 0 until childCount) {
            val child = bookGrid.getChildAt(index)
            if (child is BookView && child.book === book) {
                return child
            }
        }
        return null
    }

    /**
     * Does nothing when the book has no visible view; otherwise it posts the new state to that
     * view on the UI thread.
     */
    fun updateDownloadState(book: Book, state: DownloadState) {
        val bookView = findBookView(book)
        if (bookView == null) return

        // Maps the download state's position to the matching view state.
        val bookState = when (state.ordinal) {
            // Example: ordinal 2 gives DOWNLOADING, while ordinal 0 and any value above 3 fall to
            // REMOTE. Reordering DownloadState's constants changes this mapping.
            1 -> BookViewState.PENDING_DOWNLOAD
            2 -> BookViewState.DOWNLOADING
            3 -> BookViewState.LOCAL
            else -> BookViewState.REMOTE
        }
        runOnUiThread(TaskRunnable(bookView, 4, bookState))
    }

    /**
     * Can be called from a worker thread because the builder is shown through runOnUiThread.
     */
    fun showDialog(builder: AlertDialog.Builder) {
        runOnUiThread(AlertShowRunnable(builder, 1))
    }

    fun showAuthenticationError() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.alert_error_authentication_title))
        builder.setMessage(getString(R.string.alert_error_authentication_message))
        // The dialog can't be cancelled, so the OK button with its BookshelfMenuClickListener is
        // its only way out.
        builder.setPositiveButton(getString(R.string.button_ok), BookshelfMenuClickListener(this, 0))
        builder.setCancelable(false)

        showDialog(builder)
    }

    fun confirmStopDownload(book: Book) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.alert_stop_download_title))
        // The message template gets the book title as its single format argument.
        builder.setMessage(String.format(getString(R.string.alert_stop_download_message), book.title))
        builder.setPositiveButton(getString(R.string.button_stop), BookDialogClickListener(this, book, 0))
        // Three choices: stop this book (positive), stop all (neutral) or continue (negative).
        builder.setNeutralButton(getString(R.string.button_stop_all), BookshelfMenuClickListener(this, 4))
        // Cancel dialog
        builder.setNegativeButton(getString(R.string.button_continue), NoOpDialogClickListener(4))
        builder.setCancelable(true)

        showDialog(builder)
    }

    fun showDownloadError(book: Book) {
        // Only the first error is shown until downloadErrorShown is cleared, so a batch of failed
        // downloads produces a single dialog.
        if (downloadErrorShown) return

        val builder = AlertDialog.Builder(this)
        builder.setTitle(String.format(getString(R.string.alert_error_downloading_book_title), book.title))
        builder.setMessage(String.format(getString(R.string.alert_error_downloading_book_message), book.title))
        builder.setNegativeButton(getString(R.string.button_ok), BookshelfMenuClickListener(this, 3))
        builder.setCancelable(false)

        // The flag is set before the dialog is posted, so a second call that arrives before the UI
        // thread shows the dialog still returns early.
        downloadErrorShown = true

        showDialog(builder)
    }

    /**
     * Reloads preferences on every call, picks the book list and hands it to the grid, then runs a
     * BookshelfRefreshTask. Both steps go through runOnUiThread in this order, so the task runs
     * after the adapter holds the new list.
     */
    fun refreshBookList() {
        val adapter = bookAdapter
        val library = bookshelfController
        val userPreferences = library.userPreferences as JsonUserPreferences
        userPreferences.loadPreferences()
        val bookshelfPrefs = userPreferences.preferences!!

        // Filter downloaded books.

        val books = if (bookshelfPrefs.nightMode) {
            library.booksByStatus(DownloadState.LOCAL)
        } else {
            library.library.getBooks()
        }

        // The library refreshes on its own thread; the grid's list changes on the UI thread with its notice.
        runOnUiThread { adapter.books = books!!; adapter.notifyDataSetChanged() }

        runOnUiThread(BookshelfRefreshTask(this, 3))
    }

    /**
     * Maps a level's description to a ribbon color resource and resolves it to a color value. An
     * unrecognised description gives white, and "black" uses the platform black rather than a
     * ribbon resource.
     */
    fun getRibbonColor(level: Level): Int {
        val description = level.description
        val ribbonColor = when (description) {
            "bronze" -> R.color.ribbon_bronze
            "orange" -> R.color.ribbon_orange
            "purple" -> R.color.ribbon_purple
            "silver" -> R.color.ribbon_silver
            "yellow" -> R.color.ribbon_yellow
            "turquoise" -> R.color.ribbon_turquoise
            "red" -> R.color.ribbon_red
            "blue" -> R.color.ribbon_blue
            "gold" -> R.color.ribbon_gold
            "black" -> android.R.color.black
            "green" -> R.color.ribbon_green
            else -> android.R.color.white
        }

        return ContextCompat.getColor(this, ribbonColor)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The toggle must sync after a configuration change so the drawer indicator matches the
        // drawer's state.
        drawerToggle.onConfigurationChanged(newConfig)
        drawerToggle.syncState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bookshelf)

        val application = this.application as BookshelfApplication

        // The application must have built its component before this activity starts; the !! throws
        // otherwise.
        val component = application.component!!
        bookshelfController = component.build()
        coverHandler = component.coverImageServiceProvider.get() as BookBytesHandler
        appContext = component.appContextProvider.get() as AppContext
        val context = component.contextProvider.get() as Context
        val libraryController = component.libraryProvider.get() as LibraryController
        val menuController = component.build()
        val userDetails = component.userDetailsProvider.get() as UserDetails
        val adapter = component.module.provideViewModel(context, libraryController, menuController, userDetails)
        ProvisionChecks.checkProvided(adapter)
        menuAdapter = adapter
        sessionStore = component.userSessionProvider.get() as SessionStore
        notificationsLoader = component.notificationsLoaderProvider.get() as NotificationsLoader

        // The controller needs its view and context before start(), and the library read at the
        // end of onCreate uses that context for the connectivity check.
        bookshelfController.view = this
        bookshelfController.context = this

        val actionBar = actionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayUseLogoEnabled(false)

            // A transparent drawable replaces the action bar icon, and the home view, if it is an
            // ImageView, is padded by the configured integer.
            actionBar.setIcon(ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)))

            val androidHomeView = findViewById<View>(android.R.id.home) as? ImageView
            androidHomeView?.setPadding(resources.getInteger(R.integer.actionbar_title_padding), 0, 0, 0)
        }

        drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Registered as a drawer listener so the toggle follows opening and closing; onPostCreate
        // and onConfigurationChanged sync its indicator.
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, R.string.menu_show, R.string.menu_hide)
        drawerLayout.addDrawerListener(drawerToggle)

        menuListView = findViewById<MenuListView>(R.id.menu)
        menuListView.setAdapter(menuAdapter)
        menuListView.listener = ActivityHolder(this)
        menuListView.setOnChildClickListener(MenuChildClickListener(menuListView, 1))

        menuAdapter.bookshelfActivity = this

        bookGrid = findViewById<GridViewWithHeaderAndFooter>(R.id.bookshelf)

        // Builds only one header web view per activity instance.
        if (webView == null) {
            // Create a header for the bookshelf containing the webview.
            val layout = layoutInflater.inflate(R.layout.view_webview, null, false)
            val webViewDelegate = WebState()

            webView = layout.findViewById<WebView>(R.id.bookshelf_webview)
            webView!!.setWebViewClient(BookshelfWebViewClient(this, webViewDelegate))
            layout.addOnLayoutChangeListener(HeaderLayoutListener(2, this))

            bookGrid.addHeaderView(layout, null, true)
        }

        // The adapter starts without books; refreshBookList fills it in.
        bookAdapter = BookCoverAdapter(this, this)
        bookGrid.adapter = bookAdapter
        bookGrid.viewTreeObserver.addOnGlobalLayoutListener(MultiLayoutListener(4, this))
        bookGrid.setOnItemClickListener(BookItemClickListener(this))
        bookGrid.setOnItemLongClickListener(BookItemLongClickListener(this))

        /* Bookshelf accessories */

        accessoriesLayout = findViewById<RelativeLayout>(R.id.bookshelf_accessories)
        bookCountView = findViewById<TextView>(R.id.book_count)
        filterLabel = findViewById<TextView>(R.id.filter_label)

        /* Progress overlay */

        progressOverlay = findViewById(R.id.progress_overlay)
        progressOverlay.visibility = View.GONE

        notificationsSlider = (findViewById<View>(R.id.bookshelf_notifications_slider)) as NotificationsSlider?

        bookshelfController.start()

        val library = bookshelfController.library
        // Reads the library's state under the library's lock, the same lock onPause uses on this
        // model; state must be non-null here.
        val hasLanguages = synchronized(library) {
            !library.state!!.languages.isEmpty()
        }
        // An empty language list is taken to mean the library isn't loaded yet, so the reader is
        // asked to read it, allowing the network only when online and using the cache alone
        // offline. Otherwise the books are laid out right away.
        if (!hasLanguages) {
            // Read the library, from the network only when online.
            if (ConnectivityChecker.isOnline(bookshelfController.context!!)) {
                library.reader.read(CacheOption.ALLOW)
            } else {
                library.reader.read(CacheOption.CACHE_ONLY)
            }
        } else {
            // The library is loaded -- lay out the books.
            (bookshelfController.view!! as BookshelfActivity).refreshBookList()
        }
    }

    /**
     * Inflates the menu and hooks up search; searchView is assigned here, so it stays null until
     * the menu is first created.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        val inflater = menuInflater
        inflater.inflate(R.menu.bookshelf_menu, menu)

        val searchMenuItem = menu.findItem(R.id.action_search)
        searchView = searchMenuItem.actionView as SearchView

        searchView!!.queryHint = resources.getString(R.string.search_hint)
        // The search item collapses to an icon and shows in the action bar only if there is room.
        searchMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW or MenuItem.SHOW_AS_ACTION_IF_ROOM)
        searchMenuItem.setOnActionExpandListener(SearchExpandListener(this))

        searchView!!.setOnQueryTextListener(SearchQueryListener(searchMenuItem, this))

        return true
    }

    /**
     * Handles three menu items, plus home only while the drawer indicator is enabled; everything
     * else goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Flips nightMode, saves only when the stored value differs, then refreshes the grid.
            // Example: stored false becomes true, which differs, so it is saved asynchronously and
            // the list shrinks to LOCAL books.
            item.itemId == R.id.show_downloaded_only -> {
                val userPreferences = bookshelfController.userPreferences as JsonUserPreferences
                userPreferences.loadPreferences()
                val currentPreferences = userPreferences.preferences!!
                val updatedDownloadedOnly = !currentPreferences.nightMode
                val library = bookshelfController

                val updatedUserPreferences = library.userPreferences as JsonUserPreferences
                updatedUserPreferences.loadPreferences()
                // Preferences are reloaded before comparing, so the save is skipped when the
                // stored value already matches the new one.
                val hasModifiedDownloadedOnlyIndicator = updatedUserPreferences.preferences!!.nightMode != updatedDownloadedOnly
                if (hasModifiedDownloadedOnlyIndicator) {
                    updatedUserPreferences.preferences!!.nightMode = updatedDownloadedOnly
                    updatedUserPreferences.saveAsync()
                }

                refreshBookList()

                true
            }
            item.itemId == R.id.download_all_in_selection -> {
                // A collection takes precedence over a level. With neither, the action returns
                // true and shows no dialog, in line with onPrepareOptionsMenu hiding this item.
                val activeSelection = if (bookshelfController.library.getCollection() != null) {
                    bookshelfController.library.getCollection()!!.name
                } else if (bookshelfController.library.getLevel() != null) {
                    bookshelfController.library.getLevel()!!.name
                } else {
                    return true
                }

                val books = bookshelfController.booksByStatus(DownloadState.REMOTE)
                // Sums archive sizes as an Int, converts to megabytes with two decimals, then
                // strips trailing zeros and a trailing point. Example: 1,572,864 gives "1.50" then
                // "1.5"; 3,145,728 gives "3.00", "3." then "3".
                val totalSize = books.fold(0) { acc, book -> acc + book.archiveSize }
                val totalSizeInMB = String.format(Locale.US, "%,.2f", totalSize.toFloat() / 1_048_576.0f)
                val totalSizeString = totalSizeInMB
                    .replace("(0+)$".toRegex(), "")
                    .replace("(\\.)$".toRegex(), "")

                val builder = AlertDialog.Builder(this)
                builder.setTitle(String.format(getString(R.string.alert_download_books_title), activeSelection))

                // One book uses the singular template with only the size; otherwise the count
                // comes before the size.
                if (books.size == 1) {
                    builder.setMessage(String.format(getString(R.string.alert_download_books_message_single), totalSizeString))
                } else {
                    builder.setMessage(String.format(getString(R.string.alert_download_books_message_multiple), books.size, totalSizeString));
                }

                // The listener gets the REMOTE books captured now, not a list read when the button
                // is pressed.
                builder.setPositiveButton(getString(R.string.button_download), BookshelfDialogClickListener(books, 1, this))
                // Cancel dialog
                builder.setNegativeButton(getString(R.string.button_cancel), NoOpDialogClickListener(3))
                builder.setCancelable(true)
                showDialog(builder)

                true
            }
            item.itemId == R.id.remove_all_in_selection -> {
                val activeSelection = if (bookshelfController.library.getCollection() != null) {
                    bookshelfController.library.getCollection()!!.name
                } else if (bookshelfController.library.getLevel() != null) {
                    bookshelfController.library.getLevel()!!.name
                } else {
                    return true
                }

                // Removal targets books already LOCAL; unlike the download dialog, the message
                // shows the selection name instead of a size.
                val books = bookshelfController.booksByStatus(DownloadState.LOCAL);

                val builder = AlertDialog.Builder(this)
                builder.setTitle(String.format(getString(R.string.alert_remove_books_title), activeSelection))
                builder.setMessage(String.format(getString(R.string.alert_remove_books_message), activeSelection))
                builder.setPositiveButton(getString(R.string.button_remove), BookshelfDialogClickListener(books, 0, this))
                // Cancel dialog.
                builder.setNegativeButton(getString(R.string.button_cancel), NoOpDialogClickListener(0))
                builder.setCancelable(true)

                showDialog(builder)

                true
            }
            item.itemId == android.R.id.home && drawerToggle.isDrawerIndicatorEnabled -> {
                drawerToggle.onOptionsItemSelected(item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Undoes what onResume and onCreate registered. The controller's library observer leaves the
     * model's list under the model's lock and is cleared, along with the archive manager's host,
     * the event dispatcher and the cover handler's bookshelf. The notifications observer is
     * removed under the loader's lock. The !! calls throw if either observer is null.
     */
    override fun onPause() {
        super.onPause()

        val library = bookshelfController
        val observer = library.libraryObserver!!
        val model = library.library
        synchronized(model, {
            model.observers.remove(observer)
        })
        library.libraryObserver = null
        library.archiveManager.host = null
        library.eventDispatcher = null

        coverHandler.bookshelf = null

        val hub = notificationsLoader
        val notificationsObserver = notificationsSlider!!.notificationsObserver!!
        synchronized(hub) {
            hub.observers.remove(notificationsObserver)
        }
    }

    /**
     * Synced here, after the activity's state is restored, so the indicator reflects the drawer's
     * current position.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        drawerToggle.syncState()
    }

    /**
     * Runs each time the menu is about to show, so the checked state, titles and enabled flags
     * reflect the current preferences and download states.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        val downloadedOnlyOption = menu.findItem(R.id.show_downloaded_only)

        val userPreferences = bookshelfController.userPreferences as JsonUserPreferences
        userPreferences.loadPreferences()
        val bookshelfPrefs = userPreferences.preferences!!
        val downloadedOnly = bookshelfPrefs.nightMode

        downloadedOnlyOption.isChecked = downloadedOnly

        // Download/remove all in selection.

        val downloadAllList = menu.findItem(R.id.download_all_in_selection)
        val removeAllList = menu.findItem(R.id.remove_all_in_selection)

        val activeSelection = if (bookshelfController.library.getCollection() != null) {
            bookshelfController.library.getCollection()!!.name
        } else if (bookshelfController.library.getLevel() != null) {
            bookshelfController.library.getLevel()!!.name
        } else {
            null
        }

        val hasActiveSelection = activeSelection != null

        if (hasActiveSelection) {
            downloadAllList.title = String.format(getString(R.string.menu_download_all_in_selection), activeSelection)
            downloadAllList.isVisible = true
            // Each item is enabled only when the controller has books in the state it acts on:
            // REMOTE to download, LOCAL to remove.
            downloadAllList.isEnabled = bookshelfController.booksByStatus(DownloadState.REMOTE).isNotEmpty()

            removeAllList.title = String.format(getString(R.string.menu_remove_all_in_selection), activeSelection)
            removeAllList.isVisible = true
            removeAllList.isEnabled = bookshelfController.booksByStatus(DownloadState.LOCAL).isNotEmpty()
        } else {
            downloadAllList.isVisible = false
            removeAllList.isVisible = false
        }

        return true
    }

    /**
     * Starts the controller again (onCreate also starts it), attaches the cover handler, queues a
     * refresh and registers a fresh notifications observer, which onPause relies on being set.
     */
    override fun onResume() {
        super.onResume()

        bookshelfController.start()

        coverHandler.bookshelf = ActivityHolder(this)

        runOnUiThread(BookshelfRefreshTask(this, 1))

        // Resume notifications.
        notificationsSlider!!.notificationsObserver = BookshelfNotificationsObserver(this, 1)
        // The new observer replaces any earlier one on the slider, and onPause removes this same
        // object from the loader.
        val hub = notificationsLoader
        val notificationsObserver = notificationsSlider!!.notificationsObserver!!
        synchronized(hub) {
            hub.observers.add(notificationsObserver)
        }
    }

    companion object {
        const val INITIAL_STATE_FLAG = 0

        /**
         * Static so Java code can call it with an activity; scrolls the menu back to its first
         * position and closes all drawers.
         */
        @JvmStatic
        fun scrollToTopAndCloseDrawer(activity: BookshelfActivity) {
            activity.menuListView.smoothScrollToPosition(0)
            activity.drawerLayout.closeDrawers()
        }
    }
}
