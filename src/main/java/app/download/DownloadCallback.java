package app.download;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import app.bookshelf.ArchiveObserver;
import app.bookshelf.DownloadProgressRunnable;
import app.catalog.Book;
import app.ebook.ArchiveDownloadManager;
import app.ebook.DownloadState;
import app.net.Response;
import auth.Callback;
import download.BookView;

/**
 * One book's archive download: the body is streamed to a temporary file, which then becomes
 * filesDir/archives/<sku>.zip. The finished, failed or cancelled download makes room for the next
 * queued one.
 */
public final class DownloadCallback implements Callback {
    public final ArchiveDownloadManager manager;
    public final Book book;
    /** The HTTP status when it was not a success; the streamed body is then dropped. */
    public int errorCode;

    public DownloadCallback(ArchiveDownloadManager manager, Book book) {
        this.manager = manager;
        this.book = book;
    }

    @Override
    public boolean shouldProceed() {
        return true;
    }

    @Override
    public void onResponse(Response response) {
        if (!response.isSuccessful()) {
            errorCode = response.code;
            return;
        }
        manager.setState(book, DownloadState.DOWNLOADING);
    }

    @Override
    public void onProgress(long contentLength, long bytesRead) {
        ArchiveObserver host = manager.host;
        if (host == null || errorCode != 0) {
            return;
        }
        BookshelfActivity activity = (BookshelfActivity) host.controller.view;
        if (activity == null) {
            return;
        }
        BookView bookView = activity.findBookView(book);
        if (bookView != null) {
            activity.runOnUiThread(new DownloadProgressRunnable(bookView, bytesRead, contentLength));
        }
    }

    @Override
    public void onComplete(File file) {
        finished();
        if (errorCode != 0) {
            FileUtils.deleteQuietly(file);
            failed();
            return;
        }
        try {
            File archive = manager.primaryStore.createArchiveFile(book);
            FileUtils.deleteQuietly(archive);
            FileUtils.moveFile(file, archive);
        } catch (IOException e) {
            FileUtils.deleteQuietly(file);
            failed();
            return;
        }
        manager.setState(book, DownloadState.LOCAL);
        manager.onDownloadComplete(book);
        startNext();
    }

    @Override
    public void onFailure(IOException e) {
        finished();
        failed();
    }

    @Override
    public void onCancel() {
        manager.setState(book, DownloadState.REMOTE);
        ArchiveObserver host = manager.host;
        if (host != null && host.controller.view != null) {
            ((BookshelfActivity) host.controller.view).updateDownloadState(book, DownloadState.REMOTE);
        }
        startNext();
    }

    private void finished() {
        synchronized (manager.activeCalls) {
            manager.activeCalls.remove(book);
        }
    }

    private void failed() {
        manager.setState(book, DownloadState.REMOTE);
        manager.onDownloadFailed(book);
        startNext();
    }

    private void startNext() {
        synchronized (manager.activeCalls) {
            if (manager.activeCalls.size() < 3) {
                manager.startNextQueued();
            }
        }
    }
}
