/*
 * Shows one book tile: a cover image filling the frame, with a horizontal progress bar along the
 * bottom edge. The bar's look follows the status property. Setting status dims the cover to half
 * opacity unless the book is LOCAL or PENDING_READ. It shows the bar only in the three busy
 * states, and makes the bar determinate only while DOWNLOADING. reset() clears the tile so it can
 * show another book.
 */
package download

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.catalog.Book

/**
 * One tile of the bookshelf grid: the cover, dimmed while the book is not on the device, with a
 * progress bar while it is queued, downloading or being opened.
 */
class BookView(context: Context) : FrameLayout(context) {
    var book: Book? = null

    val coverView: ImageView = ImageView(context)

    /**
     * Exposed as a plain field so Java code reaches the bar without a getter.
     */
    @JvmField
    val progressBar: ProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    var cover: Bitmap? = null
        set(value) {
            field = value
            coverView.setImageBitmap(value)
        }

    var status: DownloadState = DownloadState.NONE
        set(value) {
            field = value
            coverView.alpha = if (value == DownloadState.LOCAL || value == DownloadState.PENDING_READ) 1f else 0.5f
            progressBar.visibility = when (value) {
                DownloadState.PENDING_DOWNLOAD, DownloadState.DOWNLOADING, DownloadState.PENDING_READ -> View.VISIBLE
                else -> View.GONE
            }
            // DOWNLOADING shows a bar that fills with progress. PENDING_DOWNLOAD and PENDING_READ
            // show an indeterminate bar instead.
            progressBar.isIndeterminate = value != DownloadState.DOWNLOADING
        }

    init {
        coverView.scaleType = ImageView.ScaleType.FIT_CENTER
        coverView.setBackgroundColor(Color.LTGRAY)
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // The property initializer does not run the setter, so it is called here once to dim the
        // cover and hide the bar.
        status = DownloadState.NONE
    }

    fun reset() {
        book = null
        cover = null
        // Progress is zeroed so the tile's next download starts from an empty bar.
        progressBar.progress = 0
        status = DownloadState.NONE
    }
}
