/*
 * Holds one tour page's view in a RecyclerView; imageView starts null.
 */
package app.tour

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class TourPageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imageView: ImageView? = null
}
