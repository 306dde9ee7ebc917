package app.download

import app.bookshelf.DownloadProgressRunnable
import app.catalog.Book
import app.ebook.ArchiveDownloadManager
import app.ebook.DownloadState
import app.net.Response
import auth.Callback
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity
import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils

/**
 * One book's archive download: the body is streamed to a temporary file, which then becomes
 * filesDir/archives/<sku>.zip. A finished, failed or cancelled download makes room for the next
 * queued one.
 */
class DownloadCallback(private val manager: ArchiveDownloadManager, private val book: Book) : Callback {

    /** The HTTP status when it was not a success; the streamed body is then dropped. */
    private var errorCode = 0

    override fun shouldProceed(): Boolean = true

    override fun onResponse(response: Response) {
        if (!response.isSuccessful) {
            errorCode = response.code
            return
        }
        manager.setState(book, DownloadState.DOWNLOADING)
    }

    override fun onProgress(contentLength: Long, bytesRead: Long) {
        if (errorCode != 0) return
        val activity = manager.host?.controller?.view as BookshelfActivity? ?: return
        // The tile is looked up on the UI thread, where the grid's views live.
        activity.runOnUiThread { activity.findBookView(book)?.let { DownloadProgressRunnable(it, bytesRead, contentLength).run() } }
    }

    override fun onComplete(file: File) {
        if (!finished()) {
            // Stopped while the body was being read: the stop already reset the book.
            FileUtils.deleteQuietly(file)
            return
        }
        if (errorCode != 0) {
            FileUtils.deleteQuietly(file)
            failed()
            return
        }
        try {
            val archive = manager.primaryStore!!.createArchiveFile(book)
            FileUtils.deleteQuietly(archive)
            FileUtils.moveFile(file, archive)
        } catch (e: IOException) {
            FileUtils.deleteQuietly(file)
            failed()
            return
        }
        manager.setState(book, DownloadState.LOCAL)
        manager.onDownloadComplete(book)
        startNext()
    }

    override fun onFailure(e: IOException) {
        finished()
        failed()
    }

    override fun onCancel() {
        manager.setState(book, DownloadState.REMOTE)
        (manager.host?.controller?.view as BookshelfActivity?)?.updateDownloadState(book, DownloadState.REMOTE)
        startNext()
    }

    /** False when the call was no longer active, i.e. it was stopped. */
    private fun finished(): Boolean =
        synchronized(manager.activeCalls) { manager.activeCalls.remove(book) != null }

    private fun failed() {
        manager.setState(book, DownloadState.REMOTE)
        manager.onDownloadFailed(book)
        startNext()
    }

    private fun startNext() {
        synchronized(manager.activeCalls) {
            if (manager.activeCalls.size < 3) manager.startNextQueued()
        }
    }
}
