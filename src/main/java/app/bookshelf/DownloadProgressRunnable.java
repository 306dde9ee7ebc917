/*
 * Updates one book view's progress bar with downloaded and total counts, but only while the book
 * is pending or already downloading.
 */
package app.bookshelf;

import android.widget.ProgressBar;

import download.BookView;
import download.DownloadState;

public final class DownloadProgressRunnable implements Runnable {
    public final BookView bookView;
    public final long downloaded;
    public final long total;

    public DownloadProgressRunnable(BookView bookView, long downloaded, long total) {
        this.bookView = bookView;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public final void run() {
        BookView bookView = this.bookView;
        DownloadState status = bookView.getStatus();
        DownloadState pending = DownloadState.PENDING_DOWNLOAD;
        DownloadState downloading = DownloadState.DOWNLOADING;
        if (status == pending || status == downloading) {
            // A pending book switches to downloading on its first progress report; books in other
            // states are left untouched.
            bookView.setStatus(downloading);
            long downloaded = this.downloaded;
            long total = this.total;
            ProgressBar progressBar = bookView.progressBar;
            // no sizes known yet
            if (downloaded == 0L && total == 0L) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
                progressBar.setMax((int) total);
                // Example: downloaded 512 with total 2048 shows a quarter-filled bar, and both at
                // 0 shows an indeterminate bar. Both counts are cast to int for ProgressBar.
                progressBar.setProgress((int) downloaded);
            }
        }
    }
}
