package app.menu

import android.content.Context

/**
 * The header row of a category's nested collection list.
 */
internal class HeaderView(context: Context) : MenuItemView(context)
