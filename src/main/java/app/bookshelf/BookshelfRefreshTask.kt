/*
 * Runs one bookshelf UI step chosen by the action code passed at construction: show or hide the
 * progress overlay, re-enable touch, show a toast, scroll, or run a full refresh. The full refresh
 * redraws both adapters, rewrites the accessories bar and fetches notifications. On a pass where
 * the activity is not yet initialized, it also applies a deep link from the launching intent. It
 * then compares stored archive hashes with the library's and, if any book is outdated, deletes
 * those archives and prompts the user to update. Views and the controller are dereferenced with
 * !!, so they must exist before the task runs.
 */
package app.bookshelf

import android.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.catalog.Book
import app.deeplink.DeepLink
import com.talnenex.Bookshelf.R
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity

class BookshelfRefreshTask(
    private val activity: BookshelfActivity,
    private val action: Int
) : Runnable {

    /**
     * Action codes accepted by run; any other value falls to the else branch, which scrolls the
     * menu list to the top.
     */
    companion object {
        const val HIDE_OVERLAY = 0
        const val ENABLE_TOUCH = 1
        const val SHOW_OVERLAY = 2
        const val UPDATE_UI = 3
        const val SHOW_TOAST = 4
        const val SCROLL_TO_TOP_AND_CLOSE_DRAWER = 5
    }

    override fun run() {

        when (action) {

            SHOW_OVERLAY -> {
                activity.progressOverlay!!.visibility = View.VISIBLE
            }

            HIDE_OVERLAY -> {
                activity.progressOverlay!!.visibility = View.GONE
            }

            // Only clears FLAG_NOT_TOUCHABLE; the window stays touchable until something sets the
            // flag again.
            ENABLE_TOUCH -> {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }

            // Full refresh. Order matters: adapters are notified first, so the menu groups
            // expanded below and the labels reflect current library data.
            UPDATE_UI -> {
                activity.bookAdapter!!.notifyDataSetChanged()
                activity.menuAdapter!!.notifyDataSetChanged()
                // Every group is re-expanded without animation after each refresh, so the menu
                // always appears fully open. The book count below uses the singular string only
                // for exactly one book; zero or several use the plural format with the number,
                // e.g. 0 gives the plural text with 0.
                for (i in 0 until activity.menuAdapter!!.groupCount) {
                    activity.menuListView!!.expandGroup(i, false)
                }

                // update accessories bar

                // book count
                activity.bookCountView!!.text =
                    if (activity.bookshelfController!!.library.getBooks()!!.size == 1) activity.getString(
                        R.string.book_count_singular
                    )
                    else String.format(
                        activity.getString(R.string.book_count_plural),
                        activity.bookshelfController!!.library.getBooks()!!.size
                    )

                // filter label
                val searchText = activity.bookshelfController!!.library.let { synchronized(it) { it.searchText } }
                // searchText is read while holding the library's monitor. The label takes the
                // first that applies: search, collection name, category name, level, then all
                // books. For example, with no search or collection but both a category and a level
                // set, the category name is shown.
                activity.filterLabel!!.text = if (searchText != null)
                    activity.getString(R.string.filter_search)
                else if (activity.bookshelfController!!.library.getCollection() != null)
                    activity.bookshelfController!!.library.getCollection()!!.name
                else if (activity.bookshelfController!!.library.getCategory() != null)
                    activity.bookshelfController!!.library.getCategory()!!.name
                else if (activity.bookshelfController!!.library.getLevel() != null)
                    String.format(
                        activity.getString(R.string.filter_level),
                        activity.bookshelfController!!.library.getLevel()!!.name
                    )
                else
                    activity.getString(R.string.filter_all_books)

                // text colors and background color
                if (activity.bookshelfController!!.library.getLevel() != null) {
                    // When a level is selected, the bar takes that level's ribbon color.
                    // Descriptions blue, black, red or purple get white text; any other
                    // description, e.g. green, gets black text. With no level, the bar is black
                    // with white text.
                    val level = activity.bookshelfController!!.library.getLevel()!!
                    activity.accessoriesLayout!!.setBackgroundColor(activity.getRibbonColor(level))
                    if (listOf("blue", "black", "red", "purple").contains(level.description)) {
                        activity.bookCountView!!.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                        activity.filterLabel!!.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                    } else {
                        activity.bookCountView!!.setTextColor(ContextCompat.getColor(activity, android.R.color.black))
                        activity.filterLabel!!.setTextColor(ContextCompat.getColor(activity, android.R.color.black))
                    }
                } else {
                    activity.accessoriesLayout!!.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.black))
                    activity.bookCountView!!.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                    activity.filterLabel!!.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                }

                // Runs on every UI update, not only the first one.
                activity.notificationsLoader.fetchNotifications()

                // check for deep links passed with the intent, only once per activity
                if (!activity.initialized) {
                    val extras = activity.intent.extras
                    if (extras != null) {
                        // The safe cast yields null for a missing or non-DeepLink extra, which
                        // skips all link handling.
                        val deepLink = extras.getSerializable("deepLink") as? DeepLink

                        if (deepLink != null) {
                            activity.bookshelfController!!.pendingDeepLink = deepLink

                            val bookshelfController = activity.bookshelfController!!
                            val link = bookshelfController.pendingDeepLink
                            // Kind 0 and any kind other than 1 to 4 change nothing, but the
                            // activity is still marked initialized below.
                            if (link != null && link.kind != 0) {
                                val library = bookshelfController.library
                                when (link.kind) {
                                    // Kind 1: the sku is matched against getAllBooks, not the
                                    // getBooks list used for the count, so a book outside the
                                    // current filter can still open. A page of "12" sets bookmark
                                    // 12. A non-numeric page leaves the bookmark unchanged, while
                                    // a missing page sets it to 1. The book opens either way, with
                                    // the flag true, unlike the false used for taps.
                                    1 -> {
                                        val book: Book? =
                                            library.getAllBooks()?.firstOrNull { it.sku == link.sku }
                                        if (book != null) {
                                            val page = link.page
                                            if (page != null) {
                                                val parsed: Int? = (page as String).toIntOrNull()
                                                if (parsed != null) {
                                                    bookshelfController.bookmarkRegistry.setBookmark(
                                                        book,
                                                        parsed
                                                    )
                                                }
                                            } else {
                                                bookshelfController.bookmarkRegistry.setBookmark(
                                                    book,
                                                    1
                                                )
                                            }
                                            bookshelfController.openBook(book, true)
                                        }
                                    }
                                    // Kind 2: link.sku is cast to String, so any other type
                                    // throws. A numeric sku such as "7" matches collectionId; any
                                    // other sku matches the slug.
                                    2 -> {
                                        val collectionId: Int? =
                                            (link.sku as String).toIntOrNull()
                                        if (collectionId != null) {
                                            // TODO: Is there a better way to do this?
                                            for (collection in library.getLanguageCollections()!!) {
                                                // For a matching collection that is not already
                                                // current, each language category with the same
                                                // categoryId is selected and preferences are synced
                                                // before addShelf. If the collection is already
                                                // current, nothing happens.
                                                if (collection.collectionId == collectionId) {
                                                    if (collection != library.getCollection()) {
                                                        for (category in library.getLanguageCategories()!!) {
                                                            if (category.categoryId == collection.categoryId) {
                                                                library.setCategory(category)
                                                                bookshelfController.syncPreferences()
                                                            }
                                                        }
                                                        bookshelfController.addShelf(collection)
                                                    }
                                                }
                                            }
                                        } else {
                                            // TODO: Is there a better way to do this?
                                            for (collection in library.getLanguageCollections()!!) {
                                                if (collection.slug == link.sku) {
                                                    if (collection != library.getCollection()) {
                                                        for (category in library.getLanguageCategories()!!) {
                                                            if (category.categoryId == collection.categoryId) {
                                                                library.setCategory(category)
                                                                bookshelfController.syncPreferences()
                                                            }
                                                        }
                                                        bookshelfController.addShelf(collection)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Kind 3: a numeric sku matches language id, and any other sku
                                    // matches language code or name. Each matching language is
                                    // passed to addCategory, whether or not it is the current
                                    // language.
                                    3 -> {
                                        val languageId: Int? =
                                            (link.sku as String).toIntOrNull()
                                        if (languageId != null) {
                                            // TODO: Is there a better way to do this?
                                            for (language in library.getLanguages()!!) {
                                                if (language.id == languageId && language != library.getLanguage()) {
                                                    bookshelfController.addCategory(language)
                                                } else if (language.id == languageId) {
                                                    bookshelfController.addCategory(language)
                                                }
                                            }
                                        } else {
                                            // TODO: Is there a better way to do this?
                                            for (language in library.getLanguages()!!) {
                                                // Comparisons run in order: code then name, first
                                                // against a non-current language, then against any
                                                // language. For example, sku "en" triggers
                                                // addCategory for a language whose code or name is
                                                // "en".
                                                if (language.code == link.sku && language != library.getLanguage()) {
                                                    bookshelfController.addCategory(language)
                                                } else if (language.name == link.sku && language != library.getLanguage()) {
                                                    bookshelfController.addCategory(language)
                                                } else if (language.code == link.sku) {
                                                    bookshelfController.addCategory(language)
                                                } else if (language.name == link.sku) {
                                                    bookshelfController.addCategory(language)
                                                }
                                            }
                                        }
                                    }
                                    // Kind 4: a numeric sku selects the level with that id. The
                                    // level is set and preferences synced only when it differs
                                    // from the current level, so repeating the same link causes no
                                    // sync.
                                    4 -> {
                                        val levelId: Int? =
                                            (link.sku as String).toIntOrNull()
                                        if (levelId != null) {
                                            // TODO: Is there a better way to do this?
                                            for (level in library.getLanguageLevels()!!) {
                                                if (level.id == levelId) {
                                                    if (level != library.getLevel()) {
                                                        library.setLevel(level)
                                                        bookshelfController.syncPreferences()
                                                    }
                                                }
                                            }
                                        } else {
                                            // TODO: Is there a better way to do this?
                                            for (level in library.getLanguageLevels()!!) {
                                                val linkId = link.sku
                                                if (linkId is Int && level.id == linkId) {
                                                    if (level != library.getLevel()) {
                                                        library.setLevel(level)
                                                        bookshelfController.syncPreferences()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }

                            // Set only when a DeepLink extra was found. If there are no extras or
                            // no link, initialized stays false and the intent is checked again on
                            // the next UI update.
                            activity.initialized = true
                        }
                    }
                }

                val archiveHashManager = activity.bookshelfController!!.archiveHashManager
                // The flag stops the hash check from running again while a prompt is outstanding.
                // This task clears it only when no book is outdated; after a prompt it stays true.
                if (!archiveHashManager.updatePending) {
                    archiveHashManager.updatePending = true

                    val outdatedBooks: MutableList<Book> = ArrayList()
                    for (book in activity.bookshelfController!!.library.getBooks()!!) {
                        val localBookSku = book.sku
                        val remoteBookHash = book.archiveHash
                        // A book with no stored hash is never treated as outdated. A stored hash
                        // of "a1" against an archiveHash of "b2" marks the book outdated, and so
                        // does a null archiveHash when a hash is stored.
                        val localBookHash: String? =
                            archiveHashManager.hashes[localBookSku]

                        // book has a stored hash
                        if (localBookHash != null) {
                            if (localBookHash != remoteBookHash) {
                                outdatedBooks.add(book)
                            }
                        }
                    }

                    // if there are any outdated books,...
                    if (outdatedBooks.size > 0) {
                        // Archives are deleted before the dialog is shown, so they are gone
                        // whichever button the user then picks.
                        for (book in outdatedBooks) {
                            activity.bookshelfController!!.archiveManager.delete(book)
                        }

                        // ...ask the user to update them
                        val num = outdatedBooks.size
                        var titleFormat =
                            activity.getString(R.string.prompt_updateBooks_title_multiple)
                        var messageFormat =
                            activity.getString(R.string.prompt_updateBooks_message_multiple)
                        // The single strings apply only when exactly one book is outdated. The
                        // count is passed as text, so three books give the multiple title and
                        // message formatted with "3".
                        if (num == 1) {
                            titleFormat =
                                activity.getString(R.string.prompt_updateBooks_title_single)
                            messageFormat =
                                activity.getString(R.string.prompt_updateBooks_message_single)
                        }
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle(String.format(titleFormat, num.toString()))
                        builder.setMessage(String.format(messageFormat, num.toString()))
                        // Both buttons go to BookshelfMenuClickListener, told apart only by the
                        // codes 5 and 6.
                        builder.setPositiveButton(
                            activity.getString(R.string.button_updateNow),
                            BookshelfMenuClickListener(activity, 5)
                        )
                        builder.setNegativeButton(
                            activity.getString(R.string.button_later),
                            BookshelfMenuClickListener(activity, 6)
                        )
                        builder.setCancelable(true)
                        activity.showDialog(builder)
                    } else {
                        archiveHashManager.updatePending = false
                    }
                }
            }

            // Uses the application context rather than the activity for the toast.
            SHOW_TOAST -> {
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.toast_reading_library),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Delegates to a static helper on the activity class, passing this task's activity.
            SCROLL_TO_TOP_AND_CLOSE_DRAWER -> {
                BookshelfActivity.scrollToTopAndCloseDrawer(activity)
            }

            else -> {
                // Reached by any code outside the six constants.
                activity.menuListView!!.smoothScrollToPosition(0)
            }
        }
    }
}
