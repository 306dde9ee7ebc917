package androidx.emoji2.text

import android.content.Intent
import android.graphics.BitmapFactory
import app.bookshelf.ReadErrorDialog
import app.catalog.Book
import app.ebook.ArchiveDownloadManager
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity
import com.talnenex.Bookshelf.activity.ebook.EbookActivity
import org.apache.commons.io.FileUtils

/**
 * The shelf's background book tasks, by kind. Kind 1 (bytes, BookshelfActivity, Book) decodes a
 * cover and shows it on the book's tile. Kind 3 (ArchiveDownloadManager, Book, ReadErrorDialog)
 * extracts the book's archive into the extract directory and opens the reader at the dialog's
 * page; a failure shows the read error.
 */
class BookTaskRunnable(private val first: Any, private val second: Any, private val third: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val bytes = first as ByteArray
                val activity = second as BookshelfActivity
                val book = third as Book
                val cover = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
                activity.runOnUiThread { activity.findBookView(book)?.cover = cover }
            }
            3 -> {
                val manager = first as ArchiveDownloadManager
                val book = second as Book
                val readErrorDialog = third as ReadErrorDialog
                try {
                    // The previous book's pages are removed, so the page count is this book's.
                    FileUtils.deleteQuietly(manager.extractDirectory)
                    manager.extractDirectory!!.mkdirs()
                    manager.extractZip(manager.primaryStore!!.createArchiveFile(book))
                } catch (e: Exception) {
                    readErrorDialog.showReadError()
                    return
                }
                val activity = readErrorDialog.controller.view as BookshelfActivity
                val intent = Intent(activity, EbookActivity::class.java)
                intent.putExtra("com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_SKU", book.sku)
                intent.putExtra("com.talnenex.Bookshelf.activity.EbookActivity.INTENT_EXTRA_PAGE_NUMBER", readErrorDialog.page)
                activity.startActivity(intent)
            }
        }
    }
}
