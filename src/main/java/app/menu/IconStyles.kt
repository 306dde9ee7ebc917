package app.menu

import android.graphics.Color
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.size

/**
 * Drawer icon styles, applied with IconicsDrawable.apply: row icons are 20dp, accessories 14dp,
 * all white (the rows dim them through alpha).
 */
internal open class IconStyle(private val sizeDp: Int) : (IconicsDrawable) -> Unit {
    override fun invoke(drawable: IconicsDrawable) {
        drawable.colorInt = Color.WHITE
        drawable.size = IconicsSize.dp(sizeDp)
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
