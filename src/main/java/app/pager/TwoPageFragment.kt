/*
 * Shows two page images: onCreate reads URLs under "left" and "right" plus one shared original and
 * one shared scaled size, onCreateView loads each non-null URL into its own ImageView, and
 * onDestroyView recycles both shown bitmaps.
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

class TwoPageFragment : Fragment() {

    private var leftUrl: String? = null
    private var rightUrl: String? = null
    private var originalSize: PageSize? = null
    private var scaledSize: PageSize? = null
    private var leftImageView: ImageView? = null
    private var rightImageView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            leftUrl = args.getString("left")
            rightUrl = args.getString("right")
            // These keys are written as literals that match the strings of SinglePageFragment's
            // constants; an absent key reads as 0.
            originalSize = PageSize(args.getInt("original-width").toFloat(), args.getInt("original-height").toFloat())
            scaledSize = PageSize(args.getInt("scaled-width").toFloat(), args.getInt("scaled-height").toFloat())
        } else {
            leftUrl = null
            rightUrl = null
            originalSize = PageSize(0f, 0f)
            scaledSize = PageSize(0f, 0f)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pager_twopage, container, false)
        val leftImage = view.findViewById<View>(R.id.left_page_image) as ImageView
        leftImageView = leftImage
        // Each side loads on its own, so a null left or right URL leaves only that image unloaded;
        // both sides use the same sizes.
        leftUrl?.let { ImageLoader.load(it, leftImage, originalSize!!, scaledSize!!) }
        val rightImage = view.findViewById<View>(R.id.right_page_image) as ImageView
        rightImageView = rightImage
        rightUrl?.let { ImageLoader.load(it, rightImage, originalSize!!, scaledSize!!) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each view is handled separately, recycling only BitmapDrawable bitmaps.
        leftImageView?.let { (it.drawable as? BitmapDrawable)?.bitmap?.recycle() }
        rightImageView?.let { (it.drawable as? BitmapDrawable)?.bitmap?.recycle() }
    }
}
