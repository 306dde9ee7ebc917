/*
 * Keeps a map from book SKU to page index and writes it out on a background thread. setBookmark
 * updates the map under the map's own lock, copies it, and gives the copy to a TaskRunnable on the
 * executor, so the task never touches the live map. bookmarksFile names a per-user file in the
 * holder's directory from the stored user name.
 */
package app.user;

import app.catalog.Book;
import app.di2.UserDetailsHolder;
import app.intrinsics.Intrinsics;
import kotlin.Unit;
import app.tasks.TaskRunnable;
import app.text.Strings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BookmarkStore {
    public final HashMap bookmarks;
    public final Executor executor;
    public final UserDetailsHolder session;

    public BookmarkStore(UserDetailsHolder userDetailsHolder) {
        // A single thread runs the queued tasks one at a time in the order they were submitted, so
        // snapshots are handled in the order the bookmarks were set.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Intrinsics.checkNotNullExpressionValue("newSingleThreadExecutor()", executorService);
        this.session = userDetailsHolder;
        this.executor = executorService;
        this.bookmarks = new HashMap();
    }

    public final File bookmarksFile() {
        // URL-encoding keeps characters such as slashes out of the file name; for example, "a b/c"
        // becomes "a+b%2Fc".
        String username = ((PersistentUserDetails) session.userDetails).preferences.getString("com.talnenex.Bookshelf.user.PersistentUserDetails.USERNAME", "");
        Intrinsics.checkNotNull(username);
        // Falls back to the raw user name if encoding fails.
        String encoded = username;
        try {
            encoded = URLEncoder.encode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) { }
        return new File(session.directory, Strings.concat("bookmarks-", encoded, ".json"));
    }

    public final void setBookmark(Book book, int i) {
        HashMap bookmarksSnapshot;
        synchronized (this.bookmarks) {
            Integer pageIndex = i;
            this.bookmarks.put(book.sku, pageIndex);
            // Copying inside the lock gives the task a snapshot that later puts cannot change.
            bookmarksSnapshot = new HashMap(this.bookmarks);
            Unit unit = Unit.INSTANCE;
        }
        this.executor.execute(new TaskRunnable(bookmarksSnapshot, 7, this));
    }
}
