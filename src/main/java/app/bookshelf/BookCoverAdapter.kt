package app.bookshelf

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import app.archive.ArchiveState
import app.archive.CoverLoadCallback
import app.archive.PerishableBytesHandler
import app.catalog.Book
import download.BookView
import app.download.DownloadState
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity

/**
 * Grid adapter that produces a square BookView per book, coverSize pixels on each side.
 */
class BookCoverAdapter(
    private val activity: BookshelfActivity,
    private val context: Context
) : BaseAdapter() {

    var books: List<Book?> = emptyList()

    var coverSize = 0

    override fun getCount(): Int {
        return books.size
    }

    override fun getItem(position: Int): Any? {
        return books[position]
    }

    override fun getItemId(position: Int): Long {
        // Every item id is 0, so ids cannot tell books apart.
        return 0
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val bookView: BookView
        // Recycled BookViews keep their old layout params, so a changed coverSize applies only to
        // newly created views.
        if (convertView == null) {
            bookView = BookView(context)
            bookView.layoutParams =
                AbsListView.LayoutParams(coverSize, coverSize)
        } else if (convertView !is BookView) {
            bookView = BookView(context)
            bookView.layoutParams =
                AbsListView.LayoutParams(coverSize, coverSize)
        } else bookView = convertView
        // A recycled view is reset before the new book is assigned to it.
        bookView.reset()
        // Entries must be non-null here; a null entry fails the cast.
        val book = books[position] as Book
        bookView.book = book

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
                // Any other archive state is shown as remote.
                bookView.status = DownloadState.REMOTE
            }
        }

        // show a cached cover right away and revalidate it with its Etag
        val coverLoader: PerishableBytesHandler = activity.bookCoverHandler!!
        // e.g. sku "123" with coverVariant "small" requests /covers/123/small.jpg.
        var request = coverLoader.api.baseRequest.method("GET")
            .path("/covers/" + book.sku + "/" + coverLoader.coverVariant + ".jpg")
        val client = coverLoader.client
        val cached = client.getCached(request)
        // A cached cover is shown at once and its Etag is sent as If-None-Match, so the server can
        // answer not-modified. With no cache entry, the full cover is requested.
        if (cached != null) {
            coverLoader.showCover(cached.second, book)
            request = request.header("If-none-match", cached.first.get("Etag"))
        }
        client.enqueue(request, CoverLoadCallback(coverLoader, 0, book))
        return bookView
    }
}
