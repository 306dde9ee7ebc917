/*
 * Both outcomes first clear the manager's readingBookmark flag under the manager's lock. Only a
 * successful reply with a numeric page changes the reader, by storing the page and posting a
 * relayout on the UI thread.
 */
package app.bookmarks;

import java.io.IOException;

import androidx.activity.MultiTaskRunnable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

import app.net.Response;
import app.pager.ActivityRef;
import app.request.RequestService;
import auth.HttpCallback;

/**
 * The reply to a bookmark read: {"sku", "page", "date": {"date": "MM/dd/yyyy"}}. A saved page moves
 * the reader there; a 404 (no bookmark) or a failure leaves it where it is.
 */
public final class BookmarkCallback extends HttpCallback {
    public final RequestService manager;
    public final String sku;

    public BookmarkCallback(RequestService manager, String sku) {
        this.manager = manager;
        this.sku = sku;
    }

    @Override
    public void onFailure(IOException e) {
        synchronized (manager) {
            manager.readingBookmark = false;
        }
    }

    @Override
    public void onResponse(Response response) {
        ActivityRef delegate;
        // The flag and the delegate are handled in one lock, so the delegate used below is the one
        // attached when the read finished.
        synchronized (manager) {
            manager.readingBookmark = false;
            delegate = manager.delegate;
        }
        // A non-successful reply such as 404, or a missing delegate, leaves the page unchanged.
        if (!response.isSuccessful() || delegate == null) {
            return;
        }
        int page;
        try {
            JsonObject bookmark = JsonParser.parseString(response.bodyString()).getAsJsonObject();
            JsonElement pageElement = bookmark.get("page");
            if (pageElement == null) {
                return;
            }
            page = pageElement.getAsInt();
        } catch (RuntimeException e) {
            return;
        }
        EbookActivity activity = delegate.activity;
        // The page is stored before the post, because MultiTaskRunnable kind 7 lays out
        // activity.currentPage.
        activity.currentPage = page;
        activity.runOnUiThread(new MultiTaskRunnable(7, activity));
    }
}
