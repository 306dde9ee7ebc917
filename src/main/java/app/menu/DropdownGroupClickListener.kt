/*
 * Handles a tap on a category header. An already expanded group swallows the tap; otherwise the
 * library switches to that category with no collection, and the tap is left to the list so it
 * expands.
 */
package app.menu

import android.view.View
import android.widget.ExpandableListView
import app.catalog.Category

internal class DropdownGroupClickListener(
    val presenter: MenuAdapter, val category: Category
) : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(
        parent: ExpandableListView,
        v: View,
        groupPosition: Int,
        id: Long
    ): Boolean {
        val list = parent as GroupListView
        if (list.isGroupExpanded(groupPosition)) return true

        presenter.resizeExpandedList()

        val library = presenter.library
        library.collection = null
        library.category = category
        presenter.notifyDataSetInvalidated()
        presenter.expandedList = list

        return false
    }
}
