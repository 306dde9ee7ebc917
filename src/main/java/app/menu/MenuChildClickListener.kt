/*
 * Routes taps on drawer child rows by the MenuItem type stored on each MenuItemView, with the
 * owning list and its listener supplying the activity or adapter to act on. Collection rows (type
 * 3) go to selectCollection in both list kinds. The menu list also handles a reset row, level
 * rows, language rows and a set of drawer actions. Each filter change hides the web view, updates
 * the library, resizes the expanded list and runs a BookshelfRefreshTask that scrolls to the top
 * and closes the drawer.
 */
package app.menu

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ExpandableListView
import app.bookshelf.ActivityHolder
import app.bookshelf.BookshelfMenuClickListener
import app.bookshelf.BookshelfRefreshTask
import app.bookshelf.NoOpDialogClickListener
import app.catalog.CacheOption
import app.catalog.BookCollection
import app.catalog.Language
import app.catalog.Level
import com.talnenex.Bookshelf.R
import com.talnenex.Bookshelf.activity.AboutActivity
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity
import com.talnenex.Bookshelf.activity.tour.TourActivity
import com.talnenex.Bookshelf.menu.MenuListView
import network.ConnectivityChecker

/**
 * A type of 0 means the list is a GroupListView. Any other value means a MenuListView. The
 * casts below throw if the list does not match.
 */
internal class MenuChildClickListener(
	private val list: ExpandableListView,
	private val type: Int
) : ExpandableListView.OnChildClickListener {

	/**
	 * Returns true only when the tapped collection differs, by identity, from the library's
	 * current one. Tapping the current collection changes nothing and returns false. The
	 * collection's slug is the id passed to loadCollection.
	 */
	fun selectCollection(collection: BookCollection, item: MenuItemView): Boolean {
		var reloadBookshelf = false
		val id = collection.slug
		when (type) {
			0 -> {
				val list = list as GroupListView
				val adapter = (list.listener!! as MenuAdapterClickListener).adapter
				if (adapter.presenter.library.collection !== collection) {
					adapter.presenter.addShelf(collection)
					BookshelfRefreshTask(adapter.bookshelfActivity, BookshelfRefreshTask.SCROLL_TO_TOP_AND_CLOSE_DRAWER).run()
					adapter.bookshelfActivity.loadCollection(id)
					val child = list.childCount
					// Walks only the rows currently attached to the list and animates each
					// collection row so that the tapped one alone shows as selected.
					for (i in 0..<child) {
						val view = list.getChildAt(i)
						if (view !is MenuItemView) continue
						// only collection entries (type 3) follow the selection
						if (view.menuItem!!.type != 3) continue
						view.updateSelection(view === item, true)
					}
					reloadBookshelf = true
				}
				return reloadBookshelf
			}
			else -> {
				val list = list as MenuListView
				val activity = (list.listener!! as ActivityHolder).activity
				val controller = activity.bookshelfController!!
				if (controller.library.collection !== collection) {
					activity.webView!!.visibility = View.GONE
					activity.loadCollection(id)
					activity.bookshelfController!!.addShelf(collection)
					activity.menuAdapter!!.resizeExpandedList()
					BookshelfRefreshTask(activity, BookshelfRefreshTask.SCROLL_TO_TOP_AND_CLOSE_DRAWER).run()
					MenuListView.selectItem(list, item)
					reloadBookshelf = true
				}
				return reloadBookshelf
			}
		}
	}

	override fun onChildClick(
		parent: ExpandableListView, v: View,
		groupPosition: Int, childPosition: Int, id: Long
	): Boolean {
		when (type) {
			0 -> {
				val list = list as GroupListView
				// The tap is left unhandled when there is no listener, when the row is not a
				// MenuItemView, or when its type is anything other than 3.
				if (list.listener != null && v is MenuItemView) {
					when (v.menuItem!!.type) {
						3 -> return selectCollection(v.tag as BookCollection, v)
					}
				}
				return false
			}
			else -> {
				val list = list as MenuListView
				if (list.listener == null || v !is MenuItemView) return false
				val item = v.menuItem!!
				when (item.type) {
					// entry that clears category, collection and level filters
					1 -> {
						val activity = (list.listener!! as ActivityHolder).activity
						val controller = activity.bookshelfController
						if (controller != null) {
							val library = controller.library
							// With no category, collection or level set there is nothing to clear,
							// so the tap is not handled and the row is not reselected.
							if (library.category == null && library.collection == null && library.level == null) {
								return false
							}
							activity.webView!!.visibility = View.GONE
							val language = library.activeLanguage!!
							// The language is reassigned from activeLanguage and the three filters
							// are cleared under the library's lock, so code synchronizing on the
							// same object sees all four change together.
							synchronized(library) {
								library.language = language
								library.level = null
								library.category = null
								library.collection = null
							}
							library.postRefresh()
							controller.syncPreferences()
							activity.menuAdapter!!.resizeExpandedList()
							BookshelfRefreshTask(activity, BookshelfRefreshTask.SCROLL_TO_TOP_AND_CLOSE_DRAWER).run()
						}
						// Runs and returns true even when the activity has no bookshelf
						// controller.
						MenuListView.selectItem(list, v)
						return true
					}
					3 -> {
						val collection = v.tag as BookCollection
						return selectCollection(collection, v)
					}
					4 -> {
						val level = v.tag as Level
						val levelView = v as LevelMenuItemView
						val activity = (list.listener!! as ActivityHolder).activity
						val controller = activity.bookshelfController!!
						// Tapping the level already in effect skips this block and ends in the
						// return false at the bottom.
						if (controller.library.level !== level) {
							activity.webView!!.visibility = View.GONE
							activity.loadLevel(level.code)
							// The loading overlay takes the color of the chosen level's ribbon.
							activity.progressOverlay!!.setBackgroundColor(
								activity.getRibbonColor(level)
							)
							val current = activity.bookshelfController!!
							current.library.setLevel(level)
							current.syncPreferences()
							activity.menuAdapter!!.resizeExpandedList()
							BookshelfRefreshTask(activity, BookshelfRefreshTask.SCROLL_TO_TOP_AND_CLOSE_DRAWER).run()
							MenuListView.selectItem(list, levelView)
							return true
						}
					}
					5 -> {
						val language = v.tag as Language
						val activity = (list.listener!! as ActivityHolder).activity
						val controller = activity.bookshelfController!!
						if (controller.library.activeLanguage !== language) {
							activity.webView!!.visibility = View.GONE
							activity.wasPaused = true
							activity.menuAdapter!!.resizeExpandedList()
							activity.bookshelfController!!.addCategory(language)
							activity.menuAdapter!!.notifyDataSetChanged()
							// Posted rather than run, so the refresh happens on a later pass of
							// the view's message queue, after addCategory and
							// notifyDataSetChanged.
							activity.menuListView.post(BookshelfRefreshTask(activity, 6))
							v.isSelected = true
							return true
						}
					}
					// drawer actions, identified by the item type
					else -> {
						val activity = (list.listener!! as ActivityHolder).activity
						when (item.type) {
							6 -> {
								BookshelfActivity.scrollToTopAndCloseDrawer(activity)
								val dialog = AlertDialog.Builder(activity)
								dialog.setTitle(activity.getString(R.string.alert_log_out_title))
								dialog.setPositiveButton(
									activity.getString(R.string.button_log_out),
									BookshelfMenuClickListener(activity, 1)
								)
								dialog.setNegativeButton(
									activity.getString(R.string.button_cancel),
									NoOpDialogClickListener(2)
								)
								dialog.show()
							}
							7 -> {
								BookshelfActivity.scrollToTopAndCloseDrawer(activity)
								// The uncached reload starts only when the device is online;
								// offline, the drawer still closes.
								if (ConnectivityChecker.isOnline(activity)) {
									activity.bookshelfController!!.library.reader.read(CacheOption.NO_CACHE)
								}
							}
							8 -> {
								BookshelfActivity.scrollToTopAndCloseDrawer(activity)
								activity.startActivity(Intent(activity, TourActivity::class.java))
							}
							9 -> {
								BookshelfActivity.scrollToTopAndCloseDrawer(activity)
								activity.startActivity(Intent(activity, AboutActivity::class.java))
							}
							10 -> {
								BookshelfActivity.scrollToTopAndCloseDrawer(activity)
								val uri = activity.getString(R.string.uri_at_home_bookstore)
								val intent = Intent(
									Intent.ACTION_VIEW,
									Uri.parse(uri)
								)
								// The address comes from a string resource and opens in whichever
								// app handles ACTION_VIEW for it.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
								activity.startActivity(intent)
							}
						}
						// Any type that reaches this branch counts as handled, including types
						// that match none of the actions above.
						return true
					}
				}
				// Reached when a level or language row is tapped for the value already in effect.
				return false
			}
		}
	}
}
