/*
 * Shows a book as pages in a ViewPager, with a hidden navigation overlay, a seek bar and tap zones
 * for turning pages. onCreate gets its dependencies from the application component, finds the book
 * by the SKU extra and sets up views that start hidden. onResume attaches listeners and starts a
 * page-timing tracker; onPause reports the time spent and detaches them again. relayoutPages
 * rebuilds the adapter for the current mode and pager size, turning 1-based page numbers into
 * spread indices through the shared PageSpreads. onStop saves a bookmark for currentPage, and the
 * home button returns the SKU and page to the caller.
 */
package com.talnenex.Bookshelf.activity.ebook

import app.events.EventStoreProvider
import app.events.DownloadProgress
import android.app.ActionBar
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.request.RequestService
import com.talnenex.Bookshelf.R
import com.talnenex.Bookshelf.app.BookshelfApplication
import androidx.core.content.ContextCompat
import crash.CrashReporter
import app.util2.CachedFlags
import store.ProgressListener
import geometry.PageSize
import app.inject.ProvisionChecks
import app.catalog.Book
import app.di2.StorageModule
import app.catalog.LibraryController
import app.ui.listeners.MultiLayoutListener
import app.ui.EbookSeekBarListener
import app.ebook.ArchiveDownloadManager
import app.ebook.PageCache
import app.ebook.PageSpreads
import app.ebook.ViewMode
import timing.AppOptions
import app.user.JsonUserPreferences
import app.pager.ActivityRef
import app.pager.BookPagerAdapter
import app.pager.PageChangeListener
import app.pager.SystemUiController
import app.pager.TapGestureListener
import app.pager.TapZoneDetector
import tracking.PageTurnTracker
import java.util.Arrays
import java.util.Date
import javax.inject.Inject

class EbookActivity : FragmentActivity() {

    /**
     * Shared page-to-spread mapping: relayoutPages sets its page count and mode, and
     * onSaveInstanceState and initPageTracker read them back.
     */
    @Inject internal lateinit var pageLayout: PageSpreads

    @Inject lateinit var bookRepository: LibraryController
    @Inject lateinit var archiveDownloads: ArchiveDownloadManager
    @Inject lateinit var readerSettings: JsonUserPreferences
    @Inject lateinit var bookmarkManager: RequestService
    @Inject lateinit var eventStoreProvider: EventStoreProvider
    /**
     * Created anew in each onResume and used by reportReadingTime and the home action; it stays
     * null until the first resume.
     */
    private var eventLogger: ProgressListener? = null

    // Fields
    @JvmField
    var book: Book? = null
    /**
     * Supplies the page count for relayoutPages and updateProgress, so both need it to be set
     * first.
     */
    @JvmField
    var bookPages: PageCache? = null
    /**
     * A 1-based page number that defaults to 1. It differs from the pager's current item, which is
     * a spread index.
     */
    @JvmField
    var currentPage: Int = 0
    /**
     * Natural size of a page image; its width-to-height ratio drives the fit in relayoutPages.
     */
    @JvmField
    var pageSize: PageSize? = null
    /**
     * Recreated on each resume, so reading time is measured from the latest resume.
     */
    var pageTurnTracker: PageTurnTracker? = null

    // View Instances
    @JvmField
    var actionBar: ActionBar? = null
    @JvmField
    var pager: ViewPager? = null
    @JvmField
    var pagerAdapter: BookPagerAdapter? = null

    @JvmField
    var navigationView: ViewGroup? = null
    private var navigationLabel: TextView? = null
    @JvmField
    var navigationMarker: ViewGroup? = null
    @JvmField
    var navigationMarkerLabel: TextView? = null
    @JvmField
    var seekBar: SeekBar? = null

    @JvmField
    var systemUiController: SystemUiController? = null
    private var pageChangeListener: PageChangeListener? = null
    @JvmField
    var tapZoneDetector: TapZoneDetector? = null

    protected override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Android requires requestFeature to be called before setContentView, so this order must
        // stay.
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        window.decorView.systemUiVisibility = View.STATUS_BAR_HIDDEN
        setContentView(R.layout.activity_book)

        val application = this.application as BookshelfApplication
        val appComponent = application.appComponent!!
        bookRepository = appComponent.libraryProvider.get() as LibraryController
        archiveDownloads = appComponent.archiveManagerProvider.get() as ArchiveDownloadManager
        readerSettings = appComponent.userPreferencesProvider.get() as JsonUserPreferences

        val pageSpreads = appComponent.scope.providePageSpreads()
        ProvisionChecks.checkProvided(pageSpreads)
        pageLayout = pageSpreads

        bookmarkManager = appComponent.requestServiceProvider.get() as RequestService
        eventStoreProvider = appComponent.eventDispatcherProvider.get() as EventStoreProvider

        // On recreation, the "pageNumber" written by onSaveInstanceState takes precedence over the
        // launch extra; both fall back to page 1.
        currentPage = if (bundle != null) {
            bundle.getInt("pageNumber", 1)
        } else {
            intent.getIntExtra("com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_PAGE_NUMBER", 1)
        }

        // The activity must be started with extras. A SKU that matches none of the books from
        // getAllBooks ends the activity at once.
        val inputSku = intent.extras!!.getString("com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_SKU")
        val bookCollection = bookRepository.getAllBooks()
        book = (bookCollection as List<Book>).firstOrNull { it.sku == inputSku }
        if (book == null) {
            // Returning here skips all view setup. When finish is called in onCreate, Android goes
            // straight to onDestroy, so onResume, onPause and onStop never run with a null book.
            finish()
            return
        }

        val crashReporting = AppOptions.getInstance().get(CrashReporter::class.java)
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        // The SKU is attached to crash reports while the book is open; onStop clears it again with
        // an empty string.
        crashReporting.setUserId(book!!.sku)

        val actionBar = getActionBar()
        this.actionBar = actionBar
        if (actionBar != null) {
            val background = ColorDrawable(ContextCompat.getColor(this, R.color.book_navigation_background))
            actionBar.setBackgroundDrawable(background)
            actionBar.setStackedBackgroundDrawable(background)
            actionBar.title = book!!.getTitle()
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            // The bar is fully configured but starts hidden, like the navigation overlay below
            // with its alpha of 0.
            actionBar.hide()
        }

        navigationView = findViewById<View>(R.id.book_navigation) as ViewGroup
        navigationView!!.alpha = 0f // hide it
        navigationLabel = findViewById<View>(R.id.book_navigation_label) as TextView
        navigationMarker = findViewById<View>(R.id.book_navigation_marker) as ViewGroup
        navigationMarkerLabel = findViewById<View>(R.id.book_navigation_marker_label) as TextView
        seekBar = findViewById<View>(R.id.book_navigation_seekbar) as SeekBar
        seekBar!!.isEnabled = false

        this.pager = findViewById<View>(R.id.pager) as ViewPager

        tapZoneDetector = TapZoneDetector()
        readerSettings.loadPreferences()
        // The side tap zones follow the readAloud preference, the same flag that the tap-to-turn
        // menu item toggles.
        tapZoneDetector!!.setSideZonesEnabled(readerSettings.preferences!!.readAloud)

        val targetLevels = Arrays.asList(1, 7, 8, 32)
        // The center tap zone is enabled only for books whose level id is in this list.
        tapZoneDetector!!.setCenterZoneDisabled(!targetLevels.contains(book!!.getLevel().id))

        bookmarkManager.setDelegate(ActivityRef(this))
        // relayoutPages reads the pager's width and height, and those are only known after a
        // layout pass; this listener is registered on that pass.
        pager!!.viewTreeObserver.addOnGlobalLayoutListener(MultiLayoutListener(5, this))
    }

    protected override fun onResume() {
        super.onResume()

        eventLogger = eventStoreProvider.createLogger()

        // Listeners are attached here and detached in onPause, so page changes, taps and seeks are
        // handled only between resume and pause.
        pageChangeListener = PageChangeListener(this)
        this.pager!!.addOnPageChangeListener(pageChangeListener!!)
        this.pager!!.setOnTouchListener(TapGestureListener(this))

        this.seekBar!!.setOnSeekBarChangeListener(EbookSeekBarListener(this))
        systemUiController = SystemUiController(this)

        // Starts timing at currentPage, so the first report after a resume counts from this
        // moment.
        initPageTracker()
    }

    protected override fun onSaveInstanceState(bundle: Bundle) {
        // Stores the first page listed for the visible spread, which onCreate restores as
        // currentPage after recreation.
        val viewPage = pageLayout.getPagesInSpread(pager!!.currentItem)[0]
        bundle.putInt("pageNumber", viewPage)
        super.onSaveInstanceState(bundle)
    }

    fun initPageTracker() {
        val totalPages = pageLayout.pageCount
        val pageMode = pageLayout.getMode()
        // The mode must already be set on pageLayout, because a null mode throws here.
        pageTurnTracker = PageTurnTracker(book!!, currentPage, totalPages, pageMode!!)
    }

    protected override fun onPause() {
        super.onPause()

        // Reporting comes first, while the eventLogger and pageTurnTracker from this resume are
        // still in place.
        reportReadingTime()
        seekBar!!.setOnSeekBarChangeListener(null)

        pager!!.setOnTouchListener(null)

        pager!!.removeOnPageChangeListener(pageChangeListener!!)
        pageChangeListener = null

        // The logger and tracker are kept; the next onResume replaces both.
        this.systemUiController = null
    }

    protected override fun onStop() {
        super.onStop()
        val crashReporting = AppOptions.getInstance().get(CrashReporter::class.java)
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        crashReporting.setUserId("")
        // Saves currentPage under the book's SKU on every stop, whether the activity is finishing
        // or only going to the background.
        bookmarkManager.saveBookmark(book!!.getSku()!!, currentPage)
    }

    /* Boilerplate: Options Menu */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.ebook_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        // Tap-To-Turn Status
        val tapToTurnItem = menu.findItem(R.id.tap_to_turn)
        // Preferences are reloaded before each read, so the checkmarks show the stored values at
        // the moment the menu opens.
        readerSettings.loadPreferences()
        tapToTurnItem.isChecked = readerSettings.preferences!!.readAloud

        // Two Page Status
        val twoPageItem = menu.findItem(R.id.two_page_mode)
        readerSettings.loadPreferences()
        // The two-page item shows highlightEnabled, which is the flag relayoutPages checks to
        // choose two-page spreads in landscape.
        twoPageItem.isChecked = readerSettings.preferences!!.highlightEnabled

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Report page leave:
            if (eventLogger != null) {
                // Sends an event with code 2 for the current page and a zero value before leaving.
                eventLogger!!.report(DownloadProgress(2, book!!.getBookId(), currentPage, 0.0))
            }

            val intent = Intent()
            // The caller gets the SKU and currentPage back under the same extra keys used to
            // launch this activity.
            intent.putExtra("com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_SKU", book!!.getSku())
            intent.putExtra("com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_PAGE_NUMBER", currentPage)
            setResult(RESULT_OK, intent)
            finish()
            return true
        }

        if (item.itemId == R.id.two_page_mode) {
            readerSettings.loadPreferences()
            val newState = !readerSettings.preferences!!.highlightEnabled
            readerSettings.loadPreferences()
            // The setting is written, asynchronously, only when the freshly reloaded value differs
            // from the target state.
            if (readerSettings.preferences!!.highlightEnabled != newState) {
                readerSettings.preferences!!.highlightEnabled = newState
                readerSettings.saveAsync()
            }

            // On tablets the pager is rebuilt at once at currentPage; on other devices the new
            // value is used at the next relayout.
            val isTablet = CachedFlags.isTablet(resources)
            if (isTablet) {
                relayoutPages(currentPage)
            }

            return true
        }

        // Tap to Turn item click
        if (item.itemId == R.id.tap_to_turn) {
            readerSettings.loadPreferences()
            val newState = !readerSettings.preferences!!.readAloud
            readerSettings.loadPreferences()
            if (readerSettings.preferences!!.readAloud != newState) {
                readerSettings.preferences!!.readAloud = newState
                readerSettings.saveAsync()
            }

            // The detector gets newState directly rather than a reread of the preference.
            tapZoneDetector!!.setSideZonesEnabled(newState)

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    fun reportReadingTime() {
        val logger = eventLogger
        if (logger != null) {
            val tracker = pageTurnTracker
            if (tracker != null) {
                // Only one page is visible in one-page mode, on the first page and on an even last page
                val singlePage = tracker.viewMode == ViewMode.ONE_PAGE || tracker.page == 1 ||
                        (tracker.page == tracker.pageCount && tracker.pageCount % 2 == 0)

                // Example: a tracker started 3,000 ms ago on page 4 of 10 in TWO_PAGE mode is not
                // single, so the duration becomes 1,500 ms. This gives two code-7 reports, for
                // pages 4 and 5, of 1.5 seconds each. Page 10 of 10 would count as single because
                // 10 is even.
                var duration = Date().time - tracker.startTime.time
                if (!singlePage) {
                    // The time is split between both visible pages
                    duration /= 2
                }

                // The half-second threshold applies after halving. For example, 900 ms across two
                // pages gives 450 ms each, so nothing is sent.
                val reports: Collection<DownloadProgress> = if (duration < 500L) {
                    emptySet()
                } else if (singlePage) {
                    setOf(DownloadProgress(7, tracker.book.getBookId(), tracker.page, duration / 1000.0))
                } else {
                    Arrays.asList(
                            DownloadProgress(7, tracker.book.getBookId(), tracker.page, duration / 1000.0),
                            DownloadProgress(7, tracker.book.getBookId(), tracker.page + 1, duration / 1000.0))
                }

                if (reports.isNotEmpty()) {
                    // Schedule pending reports for delivery...
                    logger.reportAll(reports)
                }
            }
        }
    }

    /**
     * Rebuilds the pager for the current orientation and page mode and moves to the given page.
     */
    fun relayoutPages(targetPage: Int) {
        // Two-page spreads are only used in landscape when enabled
        val viewMode: ViewMode
        // Only landscape with highlightEnabled gives TWO_PAGE; portrait is always ONE_PAGE.
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            readerSettings.loadPreferences()
            viewMode = if (readerSettings.preferences!!.highlightEnabled) ViewMode.TWO_PAGE else ViewMode.ONE_PAGE
        } else {
            viewMode = ViewMode.ONE_PAGE
        }
        pageLayout.setPageCount(bookPages!!.pageCount)
        pageLayout.setMode(viewMode)

        // The seek range counts spreads. In one-page mode with 12 pages the max is 11. In two-page
        // mode it is the spread index of the last page plus one, minus one.
        val spreadCount = if (pageLayout.getMode() == ViewMode.ONE_PAGE) {
            pageLayout.pageCount
        } else {
            pageLayout.getSpreadIndexForPage(pageLayout.pageCount) + 1
        }
        seekBar!!.max = spreadCount - 1
        // The label shows the 1-based target page before the pager has moved.
        this.updateProgress(targetPage)

        // Extract size of the page image based on the the actual pager size...

        val spreadSize: PageSize
        val imageSize: PageSize

        if (viewMode == ViewMode.TWO_PAGE) {
            // Example: a 1000x800 pager gives each page a 500x800 area. For a 600x900 page image
            // the ratio is about 0.667, and 500/800 = 0.625 is below it, so the height becomes
            // 750. That makes the image 500x750 and the spread 1000x750.
            val fixedWidth = pager!!.width / 2.0f
            val fixedHeight = pager!!.height.toFloat()
            var optimalWidth = fixedWidth
            var optimalHeight = fixedHeight

            // Fit the page's aspect ratio into the available area
            val aspectRatio = pageSize!!.width / pageSize!!.height
            // Before layout both sizes are zero, so the natural page size is used. A zero width
            // alone is filled in from the height and the ratio.
            if (optimalWidth == 0f && optimalHeight == 0f) {
                // Both Empty
                optimalWidth = pageSize!!.width
                optimalHeight = pageSize!!.height
            } else if (optimalWidth == 0f || optimalHeight != 0f && optimalWidth / optimalHeight >= aspectRatio) {
                // Width empty or Aspect Ratio constraint
                optimalWidth = optimalHeight * aspectRatio
            } else {
                optimalHeight = optimalWidth / aspectRatio
            }

            // Store Size
            imageSize = PageSize(optimalWidth, optimalHeight)
            // A spread is two page images side by side at the fitted height.
            val spreadWidth = imageSize.width * 2.0f
            val spreadHeight = imageSize.height

            spreadSize = PageSize(spreadWidth, spreadHeight)
        } else {
            val fixedWidth = pager!!.width.toFloat()
            val fixedHeight = pager!!.height.toFloat()
            var optimalWidth = fixedWidth
            var optimalHeight = fixedHeight

            // Fit the page's aspect ratio into the available area
            val aspectRatio = pageSize!!.width / pageSize!!.height
            if (optimalWidth == 0f && optimalHeight == 0f) {
                // Both Empty
                optimalWidth = pageSize!!.width
                optimalHeight = pageSize!!.height
            } else if (optimalWidth == 0f || optimalHeight != 0f && optimalWidth / optimalHeight >= aspectRatio) {
                // Width empty or Aspect Ratio constraint
                optimalWidth = optimalHeight * aspectRatio
            } else {
                optimalHeight = optimalWidth / aspectRatio
            }

            // Store Size
            spreadSize = PageSize(optimalWidth, optimalHeight)
            // In one-page mode the spread and the image have the same size.
            imageSize = spreadSize
        }

        // Apply to the tap zones:
        val viewSize = PageSize(pager!!.width.toFloat(), pager!!.height.toFloat())
        tapZoneDetector!!.setViewSize(viewSize)
        tapZoneDetector!!.setCenterButtonSize(viewSize)
        tapZoneDetector!!.setCenterButtonSize(spreadSize)

        // Regenerate the adapter:
        val newAdapter = BookPagerAdapter(this, this.getSupportFragmentManager())
        pagerAdapter = newAdapter
        newAdapter.setPageSize(imageSize)

        pager!!.adapter = newAdapter
        newAdapter.notifyDataSetChanged()
        newAdapter.savedStates.clear()
        newAdapter.fragments.clear()

        // Move to a specific page after updating...
        val spreadIndex = pageLayout.getSpreadIndexForPage(targetPage)
        pager!!.currentItem = spreadIndex
    }

    fun updateProgress(position: Int) {
        val totalPages = bookPages!!.pageCount
        // The integer percentage is floored. For example, page 3 of 12 gives 300/12 = 25, and page
        // 7 of 12 gives 700/12 = 58.
        val percentage = (position * 100.0f).toInt() / totalPages

        navigationLabel!!.text = String.format(
                getString(R.string.book_navigation_label), position, totalPages, percentage)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    // Book, StorageModule and the event store name these members differently.
    private fun Book.getTitle(): String? = title
    private fun Book.getSku(): String? = sku
    private fun Book.getBookId(): Int = bookId
    private fun Book.getLevel(): app.catalog.Level = level
    private fun StorageModule.providePageSpreads(): PageSpreads = provideCoverImageCache()

}
