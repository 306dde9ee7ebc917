package app.bookshelf

import android.content.Intent
import app.catalog.Book
import app.di2.ArchiveFileFactory
import app.ebook.ArchiveDownloadManager
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity
import com.talnenex.Bookshelf.activity.ebook.EbookActivity

/**
 * Opens a downloaded book: extracts its archive, then starts the reader at the bookmarked page.
 * Any failure goes to the read-error dialog.
 */
class OpenBookTask(
    private val archiveManager: ArchiveDownloadManager,
    private val book: Book,
    private val readError: ReadErrorDialog,
    private val mode: Int
) : Runnable {
    override fun run() {
        val activity = readError.controller.view as BookshelfActivity
        try {
            val archive = (archiveManager.primaryStore as ArchiveFileFactory).createArchiveFile(book)
            archiveManager.extractZip(archive)
            val intent = Intent(activity, EbookActivity::class.java)
            intent.putExtra("com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_SKU", book.sku)
            intent.putExtra("com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_PAGE_NUMBER", readError.page)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            activity.runOnUiThread { readError.showReadError() }
        }
    }
}
