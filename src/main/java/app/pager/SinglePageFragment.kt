/*
 * Shows one page image: onCreate reads the page URL and the original and scaled sizes from the
 * fragment arguments, onCreateView passes them with the ImageView to ImageLoader.load, and
 * onDestroyView recycles the shown bitmap. Callers must build the arguments with the companion's
 * keys; sizes are stored as ints and turned into floats.
 */
package app.pager

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.talnenex.Bookshelf.R
import q2.ImageLoader
import geometry.PageSize

class SinglePageFragment : Fragment() {

    private var pageUrl: String? = null
    private var originalSize: PageSize? = null
    private var scaledSize: PageSize? = null
    private var imageView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            pageUrl = args.getString(PAGE_KEY)
            // A missing width or height key reads as 0, so that side of the size becomes 0f.
            originalSize = PageSize(args.getInt(ORIGINAL_WIDTH_KEY).toFloat(), args.getInt(ORIGINAL_HEIGHT_KEY).toFloat())
            scaledSize = PageSize(args.getInt(SCALED_WIDTH_KEY).toFloat(), args.getInt(SCALED_HEIGHT_KEY).toFloat())
        } else {
            pageUrl = null
            originalSize = PageSize(0f, 0f)
            scaledSize = PageSize(0f, 0f)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pager_onepage, container, false)
        val pageImage = view.findViewById<View>(R.id.page_image) as ImageView
        imageView = pageImage
        // The !! holds because onCreate sets both sizes on either branch; with no URL nothing is
        // loaded.
        pageUrl?.let { ImageLoader.load(it, pageImage, originalSize!!, scaledSize!!) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only a BitmapDrawable's bitmap is recycled; any other drawable is left alone.
        imageView?.let { (it.drawable as? BitmapDrawable)?.bitmap?.recycle() }
    }

    companion object {
        @JvmField
        val PAGE_KEY = "page"
        @JvmField
        val ORIGINAL_WIDTH_KEY = "original-width"
        @JvmField
        val ORIGINAL_HEIGHT_KEY = "original-height"
        @JvmField
        val SCALED_WIDTH_KEY = "scaled-width"
        @JvmField
        val SCALED_HEIGHT_KEY = "scaled-height"
    }
}
