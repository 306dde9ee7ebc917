/*
 * Feeds a RecyclerView a fixed set of three pages, each showing one drawable chosen by position.
 */
package app.tour

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talnenex.Bookshelf.R

class TourPagerAdapter(private val context: Context) : RecyclerView.Adapter<TourPageViewHolder>() {

    override fun getItemCount(): Int {
        // The fixed count matches the three positions handled in onBindViewHolder.
        return 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TourPageViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.fragment_tour_page, parent, false)
        val viewHolder = TourPageViewHolder(itemView)
        // The holder's imageView is set only here, and the !! in onBindViewHolder relies on it.
        viewHolder.imageView = itemView.findViewById<View>(R.id.page_image) as ImageView
        return viewHolder
    }

    override fun onBindViewHolder(holder: TourPageViewHolder, position: Int) {
        val imageId = when (position) {
            0 -> R.drawable.tour1
            1 -> R.drawable.tour2
            2 -> R.drawable.tour3
            else -> 0
        }

        holder.imageView!!.setImageResource(imageId)
    }
}
