package com.talnenex.Bookshelf.menu

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ExpandableListView
import app.menu.DrawerCallback
import app.menu.MenuItemView

/**
 * The drawer's list. listener receives its row clicks (through MenuChildClickListener).
 */
class MenuListView(context: Context, attrs: AttributeSet?) : ExpandableListView(context, attrs) {
    var listener: DrawerCallback? = null

    companion object {
        /**
         * Marks item as the selected row and every other visible row, nested lists included, as
         * not selected.
         */
        @JvmStatic
        internal fun selectItem(list: ViewGroup, item: MenuItemView) {
            for (i in 0 until list.childCount) {
                val child = list.getChildAt(i)
                if (child is MenuItemView) {
                    child.updateSelection(child === item, true)
                } else if (child is ExpandableListView) {
                    selectItem(child, item)
                }
            }
        }
    }
}
