/*
 * Handles taps on shelf items by taking the book from the tapped BookView and asking the bookshelf
 * controller to open it with the flag false.
 */
package app.bookshelf

import android.view.View
import android.widget.AdapterView
import download.BookView
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity

class BookItemClickListener(private val activity: BookshelfActivity) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val book = (view as BookView).book

        activity.bookshelfController!!.openBook(book!!, false)

    }
}
