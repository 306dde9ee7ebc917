/*
 * Handles confirmation buttons for bulk book actions and for the login screen's forgot-password
 * prompt. The meaning of target and extra depends on mode. In modes 0 and 1, target is a list of
 * books and extra is the BookshelfActivity. In every other mode, target is the LoginActivity and
 * extra is the entered username. Mode 0 removes the books, mode 1 queues them for download, and
 * the rest open the password reset page in a viewer app.
 */
package app.bookshelf;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import app.catalog.Book;
import app.intrinsics.NullChecks;
import app.user.JsonUserPreferences;
import app.user.UserPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class BookshelfDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    public BookshelfDialogClickListener(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        Object extra = this.extra;
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                BookshelfActivity activity = (BookshelfActivity) extra;
                // Books are removed in list order. An empty list removes nothing, but the
                // preferences are still reloaded.
                for (Book book : (List<Book>) target) {
                    BookshelfController controller = activity.bookshelfController;
                    NullChecks.checkNotNull(controller);
                    controller.deleteBook(book);
                }
                BookshelfController controller = activity.bookshelfController;
                NullChecks.checkNotNull(controller);
                JsonUserPreferences jsonPreferences = (JsonUserPreferences) controller.userPreferences;
                // The preferences are reloaded once after all removals, not once per book.
                jsonPreferences.loadPreferences();
                UserPreferences preferences = jsonPreferences.preferences;
                NullChecks.checkNotNull(preferences);
                // The book list is redrawn only when "downloaded only" is on.
                if (preferences.nightMode) {
                    activity.refreshBookList();
                }
                return;
            }
            case 1: {
                BookshelfActivity activity = (BookshelfActivity) extra;
                // Only queues the downloads; no list refresh happens in this mode.
                for (Book book : (List<Book>) target) {
                    BookshelfController controller = activity.bookshelfController;
                    NullChecks.checkNotNull(controller);
                    controller.archiveManager.enqueue(book);
                }
                return;
            }
            default: {
                LoginActivity activity = (LoginActivity) target;
                String username = (String) extra;
                String uri = activity.getString(R.string.uri_forgot_password);
                try {
                    // The encoded username becomes the whole query string, with no parameter name.
                    // Example: a b&c encodes to a+b%26c, giving uri?a+b%26c.
                    uri = uri + "?" + URLEncoder.encode(username, "UTF8");
                } catch (UnsupportedEncodingException e) {
                    // the page is opened without the username
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(uri));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    activity.showErrorDialog();
                }
                return;
            }
        }
    }
}
