/*
 * Passes downloaded book bytes to the bookshelf screen, running a book task on the activity's
 * worker executor instead of the calling thread. The client, request factory and cache key are
 * only stored here. bookshelf must be assigned from outside before deliverBytes has any effect.
 */
package app.ebook;

import app.intrinsics.Intrinsics;

import androidx.emoji2.text.BookTaskRunnable;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import app.api.ApiClient;
import app.bookshelf.ActivityHolder;
import app.catalog.Book;
import auth.HttpClient;

public final class BookBytesHandler {

    public final HttpClient client;
    public final ApiClient requestFactory;
    public final String cacheKey;
    /**
     * Left null until assigned elsewhere; while it is null, deliverBytes drops every delivery
     * without checking its arguments.
     */
    public ActivityHolder bookshelf;

    public BookBytesHandler (HttpClient client, ApiClient requestFactory, String cacheKey) {
        Intrinsics.checkParameterNotNull("client", client);
        Intrinsics.checkParameterNotNull("requestFactory", requestFactory);

        this.client = client;
        this.requestFactory = requestFactory;
        this.cacheKey = cacheKey;
    }

    public void deliverBytes (byte[] bytes, Book book) {
        if (this.bookshelf != null) {
            ActivityHolder bookshelfHolder = this.bookshelf;

            Intrinsics.checkParameterNotNull("bytes", bytes);
            Intrinsics.checkParameterNotNull("book", book);

            BookshelfActivity activity = bookshelfHolder.activity;
            activity.workerExecutor.execute(new BookTaskRunnable(bytes, activity, book, 1));
        }
    }
}
