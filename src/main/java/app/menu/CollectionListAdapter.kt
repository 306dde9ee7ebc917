/*
 * Supplies an ExpandableListView with one group, a header for the given category, whose children
 * are that category's collections from the library. Both row kinds reuse a passed-in view when
 * there is one and rebind it. The header gets a type-2 MenuItem with the chevron accessory, and
 * each child gets a type-3 MenuItem with the check accessory, which is the type the child click
 * listener dispatches on. Selection is recomputed on every bind by comparing the library's current
 * category and collection by identity, so the list must be redrawn to show a library change.
 */
package app.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.core.content.ContextCompat
import app.catalog.Category
import app.catalog.BookCollection
import app.catalog.LibraryController
import com.talnenex.Bookshelf.R
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome

internal class CollectionListAdapter(
    context: Context,
    category: Category,
    library: LibraryController
) : BaseExpandableListAdapter() {
    private val context: Context
    internal val category: Category
    internal val library: LibraryController
    /**
     * Filled once in init, so later library changes show up only if this list is replaced.
     */
    internal var collections: ArrayList<BookCollection>
    private val checkIcon: IconicsDrawable
    private val collectionIcon: IconicsDrawable

    override fun getGroupCount(): Int {
        return 1
    }

    override fun getGroupView(
        groupPosition: Int, isExpanded: Boolean, convertView: View?,
        parent: ViewGroup
    ): View {
        var v = convertView
        val n: HeaderView
        if (v == null) {
            n = HeaderView(context).also { it.applyDefaultStyle() }
            v = n
        } else {
            n = v as HeaderView
        }
        n.tag = category
        n.menuItem = MenuItem(
            2, category.name,
            ContextCompat.getDrawable(context, R.drawable.ic_collection)!!,
            collectionIcon
        )
        // This is an identity comparison, so an equal but different Category instance leaves the
        // header unselected.
        n.isSelected = library.category === category
        return v
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        return 0
    }

    override fun getChildTypeCount(): Int {
        return 1
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int,
        isLastChild: Boolean, convertView: View?, parent: ViewGroup
    ): View {
        var v = convertView
        val c = getChild(groupPosition, childPosition) as BookCollection
        val n: MenuItemView
        if (v == null) {
            n = MenuItemView(context)
            v = n
        } else {
            n = v as MenuItemView
        }
        // Set before menuItem and isSelected are assigned, so the unselected background that
        // updateSelection draws is the expanded one.
        n.setExpandedItem(true)
        n.tag = c
        n.menuItem = MenuItem(
            3,
            c.nameShort ?: c.name,
            null, checkIcon
        )
        // Assigning isSelected goes through MenuItemView.setSelected, which restyles the row
        // without animation.
        n.isSelected = library.collection === c
        return v
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return collections.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupPosition
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return collections[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // The group index is shifted into the bits above 1023 and the collection id is added. With
        // the single group 0 and a collectionId of 37, the id is 37, so ids stay distinct only
        // while collection ids are distinct.
        return ((groupPosition shl 10) + collections[childPosition].collectionId).toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    init {
        this.context = context
        this.category = category
        this.library = library

        checkIcon = IconicsDrawable(context, FontAwesome.Icon.faw_check)
            .also { it.apply(CheckIconStyle) }
        collectionIcon = IconicsDrawable(context, FontAwesome.Icon.faw_chevron_down)
            .also { it.apply(CategoryIconStyle) }
        // Throws if the library returns no language collections, and keeps only those whose
        // categoryId matches this adapter's category.
        this.collections = library.getLanguageCollections()!!
            .filterTo(ArrayList()) { it.categoryId == category.categoryId }
    }
}
