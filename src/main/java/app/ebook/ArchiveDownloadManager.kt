/*
 * Tracks a download state for each book's ebook archive, runs at most three archive downloads at
 * once and keeps the rest in a first-in, first-out queue, and pushes each state change to the
 * bookshelf screen. A book is REMOTE until enqueue marks it PENDING; the book then either gets an
 * HTTP GET call at once or waits in the queue. bookStates is guarded by its own lock, while
 * activeCalls and waitingQueue share the activeCalls lock. The internal hooks for completion,
 * failure, the next queued download and zip extraction are not called here. Every screen update is
 * skipped when host is null.
 */
package app.ebook

import app.api.ApiClient
import app.bookshelf.ArchiveObserver
import app.bookshelf.BookshelfRefreshTask
import app.catalog.Book
import app.download.DownloadCallback
import app.events.DownloadProgress
import app.di2.ArchiveFileFactory
import app.user.JsonUserPreferences
import app.deeplink.DeepLink
import auth.DownloadCall
import auth.HttpClient
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.LinkedList
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils

/**
 * The store parameters arrive as ArchiveFileFactory but are held as FileStore fields, and delete
 * casts primaryStore back to ArchiveFileFactory to build a file.
 */
class ArchiveDownloadManager(
        private val httpClient: HttpClient?,
        private val apiClient: ApiClient?,
        executor: ExecutorService?,
        primaryStore: ArchiveFileFactory?,
        secondaryStore: ArchiveFileFactory?,
        @JvmField val extractDirectory: File?
) {

    @JvmField
    var host: ArchiveObserver? = null
    @JvmField
    val executor: Executor? = executor
    @JvmField
    val primaryStore: FileStore? = primaryStore
    @JvmField
    internal val secondaryStore: FileStore? = secondaryStore
    /**
     * A book with no entry counts as REMOTE, so entries are only ever added or overwritten and
     * never removed.
     */
    @JvmField
    val bookStates: HashMap<Book, DownloadState> = HashMap()
    /**
     * Its size is the count of running downloads that enqueue checks against the limit of three,
     * and its monitor also guards waitingQueue.
     */
    @JvmField
    internal val activeCalls: HashMap<Book, DownloadCall> = HashMap()
    /**
     * Books are added at the tail in enqueue and taken from the head in startNextQueued.
     */
    private val waitingQueue: LinkedList<Book> = LinkedList()

    fun getState(book: Book): DownloadState {
        synchronized(bookStates) {
            val state = bookStates[book]
            return state ?: DownloadState.REMOTE
        }
    }

    fun setState(book: Book, state: DownloadState) {
        synchronized(bookStates) {
            bookStates[book] = state
        }
    }

    /**
     * Only a REMOTE book is accepted, so enqueuing a book that is already pending, downloading or
     * local does nothing.
     */
    fun enqueue(book: Book) {
        if (getState(book) != DownloadState.REMOTE) {
            return
        }
        setState(book, DownloadState.PENDING)
        host?.let { (it.controller.view!! as BookshelfActivity).updateDownloadState(book, DownloadState.PENDING) }

        // At most three downloads run at once, the rest wait in the queue
        synchronized(activeCalls) {
            // Example: with three calls already in activeCalls, a fourth book goes into
            // waitingQueue and stays PENDING until startNextQueued takes it.
            if (activeCalls.size < 3) {
                startDownload(book)
            } else {
                waitingQueue.add(book)
            }
        }
    }

    /**
     * For a sku of abc the request path is /api/v1/ebooks/archives/abc.zip; the returned call is
     * recorded so that cancel can find it and so that it counts toward the limit.
     */
    private fun startDownload(book: Book) {
        val request = apiClient!!.template.method("GET").path(
                "/api/v1/ebooks/archives/" + book.sku + ".zip")
        val call = httpClient!!.enqueue(
                request,
                DownloadCallback(
                        this,
                        book
                ))
        activeCalls[book] = call
    }

    /**
     * A queued book is dropped from the queue and goes back to REMOTE at once, but a running book
     * only has its call removed and cancelled, and its state is left as it is here.
     */
    fun cancel(book: Book) {
        synchronized(activeCalls) {
            val state = getState(book)
            if (state == DownloadState.PENDING || state == DownloadState.DOWNLOADING) {
                if (waitingQueue.contains(book)) {
                    waitingQueue.removeFirstOccurrence(book)
                    setState(book, DownloadState.REMOTE)
                    host?.let { (it.controller.view!! as BookshelfActivity).updateDownloadState(book, DownloadState.REMOTE) }
                    return
                }

                val call = activeCalls[book]
                if (call != null) {
                    // Removing the entry before cancelling frees the slot that enqueue counts.
                    activeCalls -= book
                    call.cancel()
                }
            }
        }
    }

    /**
     * cancel takes the activeCalls lock again, which works because JVM monitors are reentrant;
     * books that are LOCAL or REMOTE are skipped.
     */
    fun cancelAll() {
        synchronized(activeCalls) {
            for ((book, state) in bookStates) {
                if (state == DownloadState.PENDING || state == DownloadState.DOWNLOADING) {
                    cancel(book)
                }
            }
        }
    }

    /**
     * deleteQuietly does not throw when the file is missing, so the book is still reset to REMOTE
     * and reported as removed.
     */
    fun delete(book: Book) {
        synchronized(bookStates) {
            val file: File = (primaryStore!! as ArchiveFileFactory).createArchiveFile(book)
            FileUtils.deleteQuietly(file)
            setState(book, DownloadState.REMOTE)
            notifyRemoved(book)
        }
    }

    /**
     * Each entry is written under extractDirectory, and its resolved path is checked before
     * anything is written.
     */
    internal fun extractZip(file: File) {
        ZipFile(file).use { zipFile ->
            val entries = zipFile.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement() as ZipEntry
                val newFile = File(extractDirectory, entry.name)
                try {
                    // When an entry fails the check, the loop stops; entries written before it
                    // stay on disk, and later entries are not extracted.
                    checkZipEntryPath(newFile, extractDirectory!!.path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                }
                if (entry.isDirectory) {
                    newFile.mkdirs()
                    continue
                }
                // Parent directories are created here because an archive need not list a directory
                // entry before the files inside it.
                newFile.parentFile!!.mkdirs()
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                // Both streams are closed whether or not the copy throws, and a copy error leaves
                // extractZip after use closes the ZipFile.
                try {
                    inputStream = zipFile.getInputStream(entry)
                    outputStream = FileOutputStream(newFile)
                    IOUtils.copy(inputStream!!, outputStream)
                } finally {
                    IOUtils.closeQuietly(inputStream)
                    IOUtils.closeQuietly(outputStream)
                }
            }
        }
    }

    /**
     * Only runs when a host is attached; it sets the view to REMOTE and reports a progress event
     * for the book's id.
     */
    private fun notifyRemoved(book: Book) {
        if (host != null) {
            val controller = host!!.controller

            (controller.view!! as BookshelfActivity).updateDownloadState(book, DownloadState.REMOTE)

            controller.eventDispatcher?.report(
                    DownloadProgress(4, book.bookId, 0, 0.0))
        }
    }

    /**
     * Only the view is set to LOCAL here; bookStates is not changed by this method.
     */
    internal fun onDownloadComplete(book: Book) {
        if (host != null) {
            val controller = host!!.controller

            (controller.view!! as BookshelfActivity).updateDownloadState(book, DownloadState.LOCAL)

            // Preferences are reloaded before nightMode is read, and the book list is refreshed
            // only when it is set.
            val preferences = controller.userPreferences as JsonUserPreferences
            preferences.loadPreferences()
            if (preferences.preferences!!.nightMode) {
                (controller.view!! as BookshelfActivity).refreshBookList()
            }

            controller.eventDispatcher?.report(
                    DownloadProgress(3, book.bookId, 0, 0.0))

            val handler = controller.archiveHashManager
            val sku = book.sku
            val hash = book.archiveHash
            // An empty hash is not stored; otherwise the sku's earlier hash is overwritten, and
            // the whole map is then saved as JSON under a single key.
            if (hash != "") {
                handler.hashes.put(sku, hash)
            }
            val prefs = handler.preferences
            if (prefs != null) {
                val editor = prefs.edit()
                editor.putString(
                        "com.talnenex.Bookshelf.util.ArchiveHashManager.archiveHashDict", handler.json.toJson(handler.hashes))
                editor.commit()
            }

            val link: DeepLink? = controller.pendingDeepLink
            // Only the linked book's own download opens it (the link may name a collection, or a book already here).
            if (link != null && link.sku == book.sku) {
                val activity = controller.view!! as BookshelfActivity
                // The refresh task is posted to the UI thread, so the list read below may be read
                // before that task has run.
                val refreshTask = BookshelfRefreshTask(activity, BookshelfRefreshTask.HIDE_OVERLAY)
                activity.runOnUiThread(refreshTask)

                val newBookList = controller.library.getBooks() as List<Book>?
                // A linked book that the active filters hide is not opened.
                val openBook = newBookList?.firstOrNull { it.sku == link.sku }
                openBook?.let { controller.openBook(it, false) }

                // Clearing the pending link makes the deep link open its book only once.
                controller.pendingDeepLink = null
            }
        }
    }

    /**
     * One failure cancels every pending or downloading book through the controller's archive
     * manager; book must be non-null whenever a host is attached.
     */
    internal fun onDownloadFailed(book: Book?) {
        if (host != null) {
            val controller = host!!.controller
            // If there is a download error, stop other downloads
            controller.archiveManager.cancelAll()
            (controller.view!! as BookshelfActivity).updateDownloadState(book!!, DownloadState.REMOTE)
            (controller.view!! as BookshelfActivity).showDownloadError(book)
        }
    }

    /**
     * An empty queue does nothing; this method does not take the activeCalls lock itself.
     */
    internal fun startNextQueued() {
        if (!waitingQueue.isEmpty()) {
            val nextBook = waitingQueue.remove()
            startDownload(nextBook)
        }
    }

    companion object {

        // Rejects zip entries that would be written outside the destination directory
        @Throws(Exception::class)
        fun checkZipEntryPath(outputFile: File, destDir: String) {
            val destDirCanonicalPath = File(destDir).canonicalPath
            val outputFileCanonicalPath = outputFile.canonicalPath
            // Canonical paths resolve dot segments, so an entry named ../x ends up outside the
            // directory and is rejected. Example: with a destination of /data/x, an output of
            // /data/xy/f fails the /data/x/ prefix and throws, while a prefix check without the
            // separator would let it through.
            if (outputFileCanonicalPath != destDirCanonicalPath &&
                    !outputFileCanonicalPath.startsWith(destDirCanonicalPath + File.separator, false)) {
                throw Exception(String.format("Found Zip Path Traversal Vulnerability with %s", outputFileCanonicalPath))
            }
        }
    }
}
