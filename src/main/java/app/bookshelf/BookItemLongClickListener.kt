/*
 * Handles long presses on shelf items according to the book's archive state. A local book gets a
 * removal confirmation dialog whose title and message include the book title. A pending or
 * downloading book goes to the activity's stop-download confirmation. Any other state returns
 * false, so the press is not consumed.
 */
package app.bookshelf

import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import app.ebook.DownloadState as ArchiveState
import download.BookView
import com.talnenex.Bookshelf.R
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity

class BookItemLongClickListener(private val activity: BookshelfActivity) :
    AdapterView.OnItemLongClickListener {

    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {

        val book = (view as BookView).book
        val bookshelfController = activity.bookshelfController!!

        // getState is queried up to three times per press, once for each state tested.
        if (bookshelfController.archiveManager.getState(book!!) == ArchiveState.LOCAL) {

            val bookshelfActivity = bookshelfController.view!! as BookshelfActivity

            val builder = AlertDialog.Builder(bookshelfActivity)
            builder.setTitle(
                String.format(
                    bookshelfActivity.getString(R.string.alert_remove_book_title),
                    book.title
                )
            )
            builder.setMessage(
                String.format(
                    bookshelfActivity.getString(R.string.alert_remove_book_message),
                    book.title
                )
            )
            // The remove button is handled by BookDialogClickListener, which receives the book.
            // Cancel uses a listener that is built but given no book.
            builder.setPositiveButton(
                bookshelfActivity.getString(R.string.button_remove),
                BookDialogClickListener(bookshelfActivity, book, 1)
            )
            builder.setNegativeButton(
                bookshelfActivity.getString(R.string.button_cancel),
                NoOpDialogClickListener(5)
            )
            builder.setCancelable(true)
            bookshelfActivity.showDialog(builder)

            return true
        } else if (bookshelfController.archiveManager.getState(book) == ArchiveState.PENDING || bookshelfController.archiveManager.getState(
                book
            ) == ArchiveState.DOWNLOADING
        ) {
            (bookshelfController.view!! as BookshelfActivity).confirmStopDownload(book)
            return true
        }
        // Remote books, and any state not tested above, fall through here, leaving the long press
        // unhandled.
        return false
    }
}
