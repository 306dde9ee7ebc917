/*
 * Base drawer row built from an inflated layout that holds a label, an icon and an accessory
 * image. Assigning a MenuItem copies its label and drawables into those views and restores the
 * dimmed default look. Selection then goes through updateSelection, which switches the background,
 * text color, icon opacity and accessory visibility.
 */
package app.menu

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talnenex.Bookshelf.R

internal open class MenuItemView(internal val context: Context) : RelativeLayout(context) {
    internal val label: TextView
    internal val icon: ImageView
    internal val accessory: ImageView
    /**
     * Read in init during construction. A subclass override must return a constant layout that
     * contains label, icon and accessory views.
     */
    internal open val layoutId: Int
        get() = R.layout.view_menu_item
    /**
     * Assigning null throws, and any assignment drops the colors back to the unselected style.
     */
    internal var menuItem: MenuItem? = null
        set(value) {
            field = value
            label.text = value!!.label
            icon.setImageDrawable(value.icon)
            accessory.setImageDrawable(value.accessory)
            applyDefaultStyle()
        }
    internal var selected = true
    private var expandedItem = false

    fun applyDefaultStyle() {
        label.setTextColor(Color.LTGRAY)
        icon.alpha = .5f
        accessory.alpha = .5f
    }

    /**
     * The second argument is ignored here; LevelMenuItemView uses it to choose animation.
     */
    open fun updateSelection(select: Boolean, boolean: Boolean) {
        selected = select
        val icon_ = icon
        val label_ = this.label
        val accessory_ = accessory
        if (select) {
            setBackgroundResource(R.color.menu_background_selected)
            label_.setTextColor(Color.WHITE)
            icon_.alpha = 1f
            accessory_.visibility = VISIBLE
            accessory_.alpha = 1f
        } else {
            // Rows that are children of an expanded group keep a distinct background when
            // unselected.
            if (expandedItem) {
                setBackgroundResource(R.color.menu_expanded_background)
            } else {
                setBackgroundResource(R.color.menu_background)
            }
            label_.setTextColor(Color.LTGRAY)
            icon_.alpha = .5f
            accessory_.visibility = INVISIBLE
        }
    }

    internal fun setExpandedItem(expandedItem: Boolean) {
        this.expandedItem = expandedItem
    }

    /**
     * View selection is redirected to updateSelection without animation, and the superclass is not
     * called.
     */
    override fun setSelected(selected: Boolean) {
        updateSelection(selected, false)
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(layoutId, this, true)
        label = this.findViewById(R.id.label)
        icon = this.findViewById(R.id.icon)
        accessory = this.findViewById(R.id.accessory)
    }
}
