/*
 * Builds and binds a five-group expandable side menu: collections or categories, levels,
 * languages, fixed actions and logout. Rows for the first three groups come from the
 * LibraryController lists, and selection is shown by comparing each row's object with the
 * controller's current choice. Each category row is a nested GroupListView with its own
 * CollectionListAdapter. The nested lists share state with this adapter through expandedList,
 * library.category, initialExpandDone and the pendingPositions/wasPaused pair. bookshelfActivity
 * must be assigned before a recycled category row is bound.
 */
package app.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bookshelf.BookshelfController
import app.catalog.Category
import app.catalog.BookCollection
import app.catalog.Language
import app.catalog.Level
import app.catalog.LibraryController
import app.user.PersistentUserDetails
import app.user.UserDetails
import com.talnenex.Bookshelf.R
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome

/**
 * Adapter for the outer menu list; group order and child types are fixed by the companion
 * constants.
 */
internal class MenuAdapter(
    val context: Context,
    val library: LibraryController,
    val presenter: BookshelfController,
    userDetails: UserDetails
):BaseExpandableListAdapter() {

    /**
     * Holds category ids, not positions, collected while rows refresh after a pause. It is cleared
     * once its size reaches getChildrenCount(GROUP_COLLECTION), which includes the all-books row.
     * With 3 categories that target is 4.
     */
    private val pendingPositions = ArrayList<Int>()

    /**
     * Shared check drawable, used as the trailing icon on the all-books, collection and language
     * rows.
     */
    internal val collectionIcon: IconicsDrawable
    /**
     * Indexed directly by the GROUP_* constants, so this order must match their values 0 to 4.
     */
    internal val headings = listOf(
        context.getString(R.string.menu_heading_collection),
        context.getString(R.string.menu_heading_level),
        context.getString(R.string.menu_heading_language),
        context.getString(R.string.menu_heading_bookshelf),
        context.getString(R.string.menu_heading_account)
    )

    /**
     * Children of GROUP_MENU, filled once in init, so the row count depends on the account type at
     * construction time.
     */
    internal val menuItems = ArrayList<MenuItem>()
    private val logoutItems = ArrayList<MenuItem>()
    /**
     * Stops getChildView from expanding the saved category again after the first match.
     */
    internal var initialExpandDone = false
    /**
     * The one nested list this adapter currently treats as expanded; resizeExpandedList collapses
     * it and clears it.
     */
    internal var expandedList: GroupListView? = null
    /**
     * Read only when a recycled category row is rebound, so it must be set before the list scrolls
     * or refreshes.
     */
    internal lateinit var bookshelfActivity: BookshelfActivity

    init {
        collectionIcon = IconicsDrawable(context, FontAwesome.Icon.faw_check)
        collectionIcon.apply(CheckIconStyle)

        // One drawable instance is shared by the tour, about and shopping rows.
        val listIcon = IconicsDrawable(context, FontAwesome.Icon.faw_chevron_right)
        listIcon.apply(ListIconStyle)

        var title = context.getString(R.string.menu_item_update)
        var icon = IconicsDrawable(context, FontAwesome.Icon.faw_sync)
        icon.apply(SyncIconStyle)
        menuItems.add(MenuItem(7, title, icon, null))

        title = context.getString(R.string.menu_item_tour)
        icon = IconicsDrawable(context, FontAwesome.Icon.faw_archway)
        icon.apply(TourIconStyle)
        menuItems.add(MenuItem(8, title, icon, listIcon))

        title = context.getString(R.string.menu_item_about)
        val typeface = FontAwesome
        // This icon is looked up by name through the typeface mapping prefix rather than by an
        // enum constant.
        icon = IconicsDrawable(context, typeface.getIcon(typeface.mappingPrefix + "_info_circle"))
        icon.apply(InfoIconStyle)
        menuItems.add(MenuItem(9, title, icon, listIcon))

        // The cast throws if userDetails is not a PersistentUserDetails. Account types 3 and 4
        // skip the shopping row, which leaves menuItems with three entries instead of four.
        if ((userDetails as PersistentUserDetails).accountType != 3 &&
            userDetails.accountType != 4) {
            title = context.getString(R.string.menu_item_get_more_books)
            icon = IconicsDrawable(context, FontAwesome.Icon.faw_shopping_cart)
            icon.apply(CartIconStyle)
            menuItems.add(MenuItem(10, title, icon, listIcon))
        }

        title = context.getString(R.string.menu_item_logout)
        icon = IconicsDrawable(context, FontAwesome.Icon.faw_sign_out_alt)
        icon.apply(LogoutIconStyle)
        // Logout sits in its own group so it renders after the heading at index 4.
        logoutItems.add(MenuItem(6, title, icon, null))
    }

    /**
     * Collapses the tracked nested list and clears the selected category. It then fixes the list's
     * height to the sum of its remaining flattened rows. A nested list inside the outer list does
     * not size itself, so the height must be set explicitly. Example: one 48px header and
     * dividerHeight 0 give height 48.
     */
    internal fun resizeExpandedList() {
        expandedList?.let {
            it.collapseGroup(0)
            expandedList = null
            // Clearing the category lets the all-books row show as selected on the next bind.
            library.category = null
            val adapter = it.adapter
            val width = View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.AT_MOST)
            var height = 0
            // adapter.count is the flattened row count after the collapse, so only visible rows
            // are measured.
            for (i in 0 until adapter.count) {
                val view = adapter.getView(i, null, it)
                view.measure(width, View.MeasureSpec.UNSPECIFIED)
                height += view.measuredHeight
            }
            val params = it.layoutParams
            params.height = height + it.dividerHeight * (adapter.count - 1)
            it.layoutParams = params
            it.requestLayout()
        }
    }

    /**
     * Collection child 0 is the all-books row; later positions map to categories, or to flat
     * collections when there are no categories. Example: categories [A, B] make child 1 A and
     * child 2 B. Unknown groups return null.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        val library = library
        when (groupPosition) {
            GROUP_COLLECTION   -> if (childPosition > 0) {
                val bookCategories = if (library.languageCategories!!.isEmpty()) {
                    library.languageCollections
                } else {
                    library.languageCategories
                }
                return bookCategories!![childPosition - 1]
            } else {
                // A fresh placeholder on each call; getChildView ignores the item at position 0.
                return BookCollection(0, "", "", 0, 0, null)
            }
            GROUP_LEVEL        -> return library.languageLevels!!.get(childPosition)
            GROUP_LANGUAGE     -> return library.languages!!.get(childPosition)
            GROUP_MENU         -> return menuItems.get(childPosition)
            GROUP_LOGOUT       -> return logoutItems[childPosition]
        }
        return null
    }

    /**
     * Collection, level and language rows take their model id; menu and logout rows use their
     * position. The group goes in the multiples of 1024. Example: level id 5 in group 1 gives
     * 1029. This keeps groups apart only while each id stays between 0 and 1023.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        var id = childPosition
        if (groupPosition == GROUP_COLLECTION) {
            when (val item = getChild(groupPosition, childPosition)) {
                is Category -> id = item.categoryId
                is BookCollection -> id = item.collectionId
            }
        } else if (groupPosition == GROUP_LEVEL) {
            val item = getChild(groupPosition, childPosition) as Level
            id = item.id
        } else if (groupPosition == GROUP_LANGUAGE) {
            val item = getChild(groupPosition, childPosition) as Language
            id = item.id
        }
        return (groupPosition * 1024 + id).toLong() //  ids must be stable and unique
    }

    /**
     * Both the all-books row and category rows share typeCollection. A recycled view here may
     * therefore be a MenuItemView or a GroupListView, which is why getChildView checks its class.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        if (groupPosition == GROUP_COLLECTION) {
            return typeCollection
        } else if (groupPosition == GROUP_LEVEL) {
            return typeLevel
        } else if (groupPosition == GROUP_LANGUAGE) {
            return typeLanguage
        }
        return 0
    }

    /**
     * Must be greater than the largest value getChildType returns, which is 3.
     */
    override fun getChildTypeCount(): Int {
        return typeCount
    }

    /**
     * Chooses or recycles a view per group, binds its item and marks it selected by instance
     * identity with the controller's current level, language, collection or category state.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, itemView: View?, parent: ViewGroup): View {
        val item = getChild(groupPosition, childPosition)
        var view = itemView
        // The collection group is the only one mixing nested lists and plain rows.
        if (groupPosition == GROUP_COLLECTION) {
            if (childPosition > 0) {
                if (item is Category) {
                    if (view == null) {
                        view = createGroupList(item)
                    } else {
                        // A recycled plain menu row, or another category's list, cannot host this
                        // category's list
                        if (view is MenuItemView || ((view as GroupListView).expandableListAdapter as CollectionListAdapter).category.categoryId != item.categoryId) {
                            view = createGroupList(item)
                        }
                        (view as GroupListView).setDivider(null)
                        // Set again on recycled lists because a list reused from another bind may
                        // carry a divider.
                        view.dividerHeight = 0
                        // After a pause, each category's collections are rebuilt by filtering
                        // languageCollections by categoryId, so the nested lists pick up reloaded
                        // data.
                        if (bookshelfActivity.wasPaused) {
                            val adapter = (view as GroupListView).expandableListAdapter
                            if (adapter is CollectionListAdapter) {
                                val categoryCollections: ArrayList<BookCollection> = ArrayList()
                                for (c in adapter.library.languageCollections!!) {
                                    if (c.categoryId == adapter.category.categoryId) {
                                        categoryCollections.add(c)
                                    }
                                }
                                adapter.collections = categoryCollections
                                adapter.notifyDataSetChanged()
                                // The wasPaused flag stays set until about one refresh per
                                // collection-group child has been recorded.
                                if (pendingPositions.size == getChildrenCount(GROUP_COLLECTION)) {
                                    bookshelfActivity.wasPaused = false
                                    pendingPositions.clear()
                                } else {
                                    pendingPositions.add(item.categoryId)
                                }
                            }
                        }
                    }

                    // On the first bind after the saved category is known, the matching nested
                    // list is expanded and tracked.
                    if (!initialExpandDone && library.category != null) {
                        val adapter = (view as GroupListView).expandableListAdapter
                        if (adapter is CollectionListAdapter) {
                            // A throwaway header is built only to read its tag and compare
                            // categories.
                            val header = adapter.getGroupView(0, false, null, view)
                            val tag = (header as HeaderView).tag
                            if (tag is Category && tag.categoryId == library.category!!.categoryId) {
                                (view as GroupListView).expandGroup(0)
                                expandedList = view
                                initialExpandDone = true
                            }
                        }
                    }
                } else {
                    // Reached only when there are no categories, so the child is a flat
                    // collection.
                    item as BookCollection
                    // A recycled category list cannot host a collection row
                    if (view !is MenuItemView) {
                        view = MenuItemView(context)
                    }
                    view.tag = item
                    // Falls back to the full name when no short name is set.
                    view.menuItem = MenuItem(3, item.nameShort ?: item.name, null, collectionIcon)
                    // Identity comparison: the row is selected only when it is the same instance
                    // the controller holds.
                    view.isSelected = library.collection === item
                }
            } else {
                // A recycled category list cannot host the all-books row
                if (view !is MenuItemView) {
                    view = MenuItemView(context)
                }
                view.tag = null
                val title = context.getString(R.string.menu_item_all_books)
                val menuItem = MenuItem(1, title, ContextCompat.getDrawable(context, R.drawable.ic_collection)!!, collectionIcon)
                view.menuItem = menuItem
                // All-books counts as selected only when no category, collection or level filter
                // is active.
                view.isSelected = (library.category == null
                        && library.collection == null
                        && library.level == null)
            }
        } else if (groupPosition == GROUP_LEVEL) {
            item as Level
            if (view == null) {
                view = LevelMenuItemView(context)
            } else {
                // Level rows have their own view type, so a recycled view here is always a
                // LevelMenuItemView.
                view = view as LevelMenuItemView
            }
            view.tag = item
            view.setLevel(item)
            view.isSelected = library.level === item
        } else if (groupPosition == GROUP_LANGUAGE) {
            item as Language
            if (view == null) {
                view = MenuItemView(context)
            } else {
                view = view as MenuItemView
            }
            view.tag = item
            val name = item.name
            // A new globe drawable is styled on every bind.
            val globeIcon = IconicsDrawable(context, FontAwesome.Icon.faw_globe_americas)
            globeIcon.apply(GlobeIconStyle)
            val menuItem = MenuItem(5, name, globeIcon, collectionIcon)
            view.menuItem = menuItem
            view.isSelected = library.activeLanguage === item
        } else {
            item as MenuItem
            if (view == null) {
                view = MenuItemView(context)
            } else {
                view = view as MenuItemView
            }
            view.tag = item
            view.menuItem = item
            // Resets any selection styling left over from the recycled view.
            view.applyDefaultStyle()
        }
        return view
    }

    /**
     * Adds 1 to the collection group for the all-books row. The language group reports 0 children
     * for fewer than two languages, which matches the hidden header in getGroupView.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        var count = 0
        val library = library
        when (groupPosition) {
            GROUP_COLLECTION   -> count = if (library.languageCategories!!.isEmpty())
                library.languageCollections!!.size + 1
            else
                library.languageCategories!!.size + 1
            GROUP_LEVEL        -> count = library.languageLevels!!.size
            GROUP_LANGUAGE     -> count = if (library.languages!!.size < 2) {
                0
            } else {
                library.languages!!.size
            }
            GROUP_MENU         -> count = menuItems.size
            GROUP_LOGOUT       -> count = logoutItems.size
        }
        return count
    }

    override fun getGroup(groupPosition: Int): Any {
        return headings[groupPosition]
    }

    override fun getGroupCount(): Int {
        return Companion.groupCount
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Header views are recycled across groups, so visibility and layout params are reset on every
     * bind. The language header collapses to a 1px invisible row when fewer than two languages
     * exist.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, itemView: View?, parent: ViewGroup): View {
        var view = itemView
        if (view == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent; the AbsListView params set below supply the layout size.
            view = inflater.inflate(R.layout.view_menu_header, null)
        }
        val heading = headings[groupPosition]
        val label = view!!.findViewById<TextView>(R.id.label)
        label.text = heading
        if (groupPosition == GROUP_LANGUAGE) {
            val languages = library.languages!!
            if (languages.size < 2) {
                view.visibility = View.GONE
                view.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            } else {
                view.visibility = View.VISIBLE
                view.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        } else {
            view.visibility = View.VISIBLE
            view.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return view
    }

    /**
     * Relies on the id encoding in getChildId.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Builds the nested list for one category. A header click first collapses whatever list is
     * tracked. If the header was collapsed, it then expands it, records the category and takes
     * over tracking. The handler returns true to consume the click so the default expand does not
     * also run.
     */
    private fun createGroupList(item: Category): GroupListView {
        val groupList = GroupListView(context)
        groupList.listener = MenuAdapterClickListener(this)
        groupList.setOnChildClickListener { list, v, groupPosition, childPosition, id ->
            MenuChildClickListener(groupList, 0).onChildClick(list, v, groupPosition, childPosition, id)
            // Collapses after forwarding the click, so choosing a collection closes its category.
            groupList.collapseGroup(groupPosition)
        }
        groupList.setAdapter(CollectionListAdapter(context, item, library))
        groupList.setGroupIndicator(null)
        groupList.setDrawSelectorOnTop(true)
        groupList.setOnGroupClickListener { parent, _, groupPosition, _ ->
            if (parent.isGroupExpanded(groupPosition)) {
                resizeExpandedList()
            } else {
                resizeExpandedList()
                parent.expandGroup(groupPosition)
                library.category = item
                expandedList = parent as GroupListView
            }
            true
        }

        // Rebinds the outer menu so selection highlights follow the new choice.
        groupList.setOnItemClickListener { _, _, _, _ ->
            notifyDataSetChanged()
        }
        return groupList
    }

    /**
     * Group indices must match the order of headings; type values must stay below typeCount.
     */
    companion object {
        private val typeCollection = 1
        private val typeLevel = 2
        private val typeLanguage = 3
        private val typeCount = 4

        private val groupCount = 5
        private val GROUP_COLLECTION = 0
        private val GROUP_LEVEL = 1
        private val GROUP_LANGUAGE = 2
        private val GROUP_MENU = 3
        private val GROUP_LOGOUT = 4
    }

}
