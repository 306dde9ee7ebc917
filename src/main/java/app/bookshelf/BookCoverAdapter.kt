/*
 * Binds the shelf grid. Each position's book becomes a BookView whose status comes from the
 * archive manager and whose cover is fetched over HTTP through the activity's cover handler. If a
 * cached cover response exists, it is delivered first, and a conditional request is still queued
 * for the callback to handle.
 */
package app.bookshelf

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import app.ebook.BookBytesHandler
import app.ebook.DownloadState as ArchiveState
import app.ebook.ResponseCallback
import app.catalog.Book
import download.BookView
import download.DownloadState
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity

class BookCoverAdapter(
    private val activity: BookshelfActivity,
    private val context: Context
) : BaseAdapter() {

    /**
     * Entries may be null by type, but getView casts each one to Book, so a null entry throws when
     * its row is drawn.
     */
    var books: List<Book?> = emptyList()

    /**
     * Used as both width and height of newly created views; recycled views keep the size they were
     * made with.
     */
    var coverSize = 0

    override fun getCount(): Int {
        return books.size
    }

    override fun getItem(position: Int): Any? {
        return books[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val bookView: BookView
        // A recycled view is reused only if it is a BookView; a null or foreign view is replaced
        // by a new square BookView.
        if (convertView == null) {
            bookView = BookView(context)
            bookView.layoutParams =
                AbsListView.LayoutParams(coverSize, coverSize)
        } else if (convertView !is BookView) {
            bookView = BookView(context)
            bookView.layoutParams =
                AbsListView.LayoutParams(coverSize, coverSize)
        } else bookView = convertView
        bookView.reset()
        val book = books[position] as Book
        bookView.book = book

        // PENDING maps to PENDING_DOWNLOAD, and any state other than LOCAL, DOWNLOADING or PENDING
        // shows as REMOTE.
        when (activity.bookshelfController!!.archiveManager.getState(book)) {
            ArchiveState.LOCAL -> {
                bookView.status = DownloadState.LOCAL
            }
            ArchiveState.DOWNLOADING -> {
                bookView.status = DownloadState.DOWNLOADING
            }
            ArchiveState.PENDING -> {
                bookView.status = DownloadState.PENDING_DOWNLOAD
            }
            else -> {
                bookView.status = DownloadState.REMOTE
            }
        }

        // show a cached cover right away and revalidate it with its Etag
        val coverLoader: BookBytesHandler = activity.coverHandler
        // For example, sku abc with cacheKey k gives /covers/abc/k.jpg.
        var request = coverLoader.requestFactory.baseRequest.method("GET")
            .path("/covers/" + book.sku + "/" + coverLoader.cacheKey + ".jpg")
        val client = coverLoader.client
        val cached = client.getCachedResponse(request)
        if (cached != null) {
            coverLoader.deliverBytes(cached.body, book)
            request = request.header("If-none-match", cached.headers["etag"])
        }
        // Queued on every bind, cached or not; the reassigned request carries the etag header only
        // when a cached copy existed.
        client.enqueue(request, ResponseCallback(coverLoader, 0, book))
        return bookView
    }
}
