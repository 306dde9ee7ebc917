package app.menu

import android.content.Context
import android.widget.ExpandableListView

/**
 * A category's nested list inside the drawer.
 */
internal class GroupListView(context: Context) : ExpandableListView(context) {
    var listener: DrawerCallback? = null
}
