/*
 * Menu row for a reading level that shows a colored ribbon image next to the level's key. setLevel
 * picks the ribbon drawable and a text-contrast flag from the level's description. updateSelection
 * then slides the ribbon and fades the accessory, either animated or at once, and colors the
 * selected label according to that flag.
 */
package app.menu

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.catalog.Level
import com.talnenex.Bookshelf.R

internal class LevelMenuItemView(
    context: Context
) : MenuItemView(context) {
    private var darkText = true
    private var level: Level? = null
    private val ribbon: ImageView
    /**
     * Read by MenuItemView's init before this class's fields exist, so it must stay a constant
     * getter.
     */
    override val layoutId: Int
        get() = R.layout.view_menu_item_level

    override fun updateSelection(select: Boolean, boolean: Boolean) {
        val x: Int
        val alpha: Float
        selected = select
        if (select) {
            setBackgroundResource(R.color.menu_background_selected)
            if (darkText) {
                label.setTextColor(Color.BLACK)
            } else {
                label.setTextColor(Color.WHITE)
            }
            // Both offsets are negated, so the ribbon shifts left by ribbon_x_selected pixels when
            // selected and by ribbon_x pixels otherwise.
            x = resources.getDimensionPixelSize(R.dimen.ribbon_x_selected) * -1
            alpha = 1f
        } else {
            setBackgroundResource(R.color.menu_background)
            label.setTextColor(Color.LTGRAY)
            x = resources.getDimensionPixelSize(R.dimen.ribbon_x) * -1
            alpha = 0f
        }
        // The true path animates over 300 ms. setSelected passes false, so rebinding a row jumps
        // straight to its state.
        if (boolean) {
            accessory.animate().alpha(alpha).setDuration(ANIMATION_DURATION)
            ribbon.animate().translationX(x.toFloat())
                .setDuration(ANIMATION_DURATION)
        } else {
            accessory.alpha = alpha
            ribbon.translationX = x.toFloat()
        }
    }

    internal fun setLevel(level: Level) {
        // The same Level instance means there is nothing to rebind.
        if (this.level === level) return
        this.level = level
        // Any description not listed falls back to the plain ribbon drawable.
        val ribbon_ = when (level.description) {
            "bronze" -> R.drawable.ribbon_bronze
            "orange" -> R.drawable.ribbon_orange
            "purple" -> R.drawable.ribbon_purple
            "silver" -> R.drawable.ribbon_silver
            "yellow" -> R.drawable.ribbon_yellow
            "turquoise" -> R.drawable.ribbon_turquesa
            "red" -> R.drawable.ribbon_red
            "blue" -> R.drawable.ribbon_blue
            "gold" -> R.drawable.ribbon_gold
            "black" -> R.drawable.ribbon_black
            "green" -> R.drawable.ribbon_green
            else -> R.drawable.ribbon
        }
        val item = MenuItem(
            4,
            level.key, null, null
        )
        menuItem = item
        // Assigning menuItem already reset the default style; the label starts gray until a
        // selection update.
        label.setTextColor(Color.LTGRAY)
        ribbon.setImageDrawable(
            ContextCompat.getDrawable(context, ribbon_)
        )
        // dark ribbons get white text when selected
        darkText =
            level.description != "red" && level.description != "blue" && level.description != "black" && level.description != "purple"
    }

    init {
        // The superclass init has already inflated the level layout, so the ribbon view can be
        // found here.
        ribbon = findViewById<View>(R.id.ribbon) as ImageView
        accessory.visibility = INVISIBLE
        applyDefaultStyle()
    }

    companion object {
        const val ANIMATION_DURATION: Long = 300
    }
}
