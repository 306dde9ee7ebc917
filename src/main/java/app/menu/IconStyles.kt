package app.menu

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import com.mikepenz.iconics.IconicsDrawable

/**
 * Drawer icon styles, applied with IconicsDrawable.apply: row icons are 20dp, accessories 14dp,
 * all white (the rows dim them through alpha).
 */
internal open class IconStyle(private val sizeDp: Int) : (IconicsDrawable) -> Unit {
    override fun invoke(drawable: IconicsDrawable) {
        val px = (sizeDp * Resources.getSystem().displayMetrics.density).toInt()
        drawable.colorList = ColorStateList.valueOf(Color.WHITE)
        drawable.sizeXPx = px
        drawable.sizeYPx = px
    }
}

internal object CheckIconStyle : IconStyle(14)
internal object ListIconStyle : IconStyle(14)
internal object CategoryIconStyle : IconStyle(14)
internal object SyncIconStyle : IconStyle(20)
internal object TourIconStyle : IconStyle(20)
internal object InfoIconStyle : IconStyle(20)
internal object CartIconStyle : IconStyle(20)
internal object LogoutIconStyle : IconStyle(20)
internal object GlobeIconStyle : IconStyle(20)
