/*
 * Reacts to global layout passes for one of six owner kinds chosen by type. Menu, submenu and list
 * popups re-show themselves after each layout while their anchor is visible, and dismiss
 * otherwise. The spinner, bookshelf and ebook kinds do one-time setup and then remove this
 * listener. The spinner repositions its dropdown, and the bookshelf sizes its grid columns and
 * covers. The ebook measures its first page, relays out the pages and starts one bookmark fetch
 * guarded by the manager's readingBookmark flag.
 */
package app.ui.listeners;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewTreeObserver;

import app.http.ApiRequest;
import app.request.RequestService;
import app.bookmarks.BookmarkCallback;
import app.ebook.PageCache;
import geometry.PageSize;
import app.ui.compat.ViewCompat;
import app.ui.widget.ListPopup;
import app.ui.widget.ObserverCompat;
import app.ui.widget.SpinnerCompat;
import app.ui.widget.SpinnerView;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

import java.io.File;

public final class MultiLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 0 MenuPopup, 1 SubMenuPopup, 2 SpinnerView, 3 ListPopup, 4 BookshelfActivity, any other
     * value EbookActivity.
     */
    public final int type;
    public final Object activity;


    public MultiLayoutListener(int type, Object activity) {
        this.type = type;
        this.activity = activity;

    }


    @Override
    public final void onGlobalLayout() {
        // The type selects which kind of owner this listener was registered for
        switch (type) {
            case 0: {
                MenuPopup self = ((MenuPopup) activity);
                // Skipped when hidden, empty, or when the first item's popup is modal; only that
                // first item's modal flag is checked.
                if (!self.isShowing() || self.items.size() <= 0 || ((MenuItem) self.items.get(
                        0)).popup.modal) {
                    return;
                }
                final View anchor = self.anchorView;
                if (anchor == null || !anchor.isShown()) {
                    self.dismiss();
                }
                else {
                    // Showing again each item's popup after the layout moves it to follow the
                    // anchor.
                    for (MenuItem menuMainItem : self.items) {
                        menuMainItem.popup.show();
                    }
                }
                return;
            }
            case 1: {
                SubMenuPopup self = ((SubMenuPopup) activity);
                if (!self.isShowing() || self.listPopup.modal) {
                    return;
                }
                final View anchor = self.anchorView;
                if (anchor == null || !anchor.isShown()) {
                    self.dismiss();
                }
                else {
                    self.listPopup.show();
                }
                return;
            }
            case 2: {
                SpinnerView self = (SpinnerView) activity;

                // Offsets are applied only while the popup is hidden, but the listener is removed
                // in either case, so this runs once.
                if (!self.getInternalPopup().isShowing()) {
                    int horizontalOriginalOffset = SpinnerCompat.getHorizontalOffset(self);
                    int verticalOriginalOffset = SpinnerCompat.getVerticalOffset(self);
                    self.dropdownPositioner.updatePosition(horizontalOriginalOffset,
                            verticalOriginalOffset);
                }
                final ViewTreeObserver vto = self.getViewTreeObserver();
                if (vto != null) {
                    ObserverCompat.removeOnGlobalLayoutListener(vto, this);
                }
                return;
            }
            case 3:
                ListPopup popup = (ListPopup) activity;
                final View anchor = popup.anchorView;
                // Keep the popup only while the anchor is attached and visible
                if (ViewCompat.isAttachedToWindow(anchor) && anchor.getGlobalVisibleRect(
                        popup.anchorRect)) {
                    popup.updateAnchorRect();
                    popup.show();
                }
                else {
                    popup.dismiss();
                }
                return;
            case 4:
                BookshelfActivity bookshelfActivity = (BookshelfActivity) activity;
                // Removed first so the sizing runs once, even though setPadding below causes
                // another layout.
                bookshelfActivity.bookGrid.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);


                // This listener will, as soon as the layout has been performed, determine the width of a single item
                // and set an appropriate column width.
                final int columns = bookshelfActivity.bookGrid.getNumColumns();
                final int availableWidth = bookshelfActivity.bookGrid
                        .getWidth() - bookshelfActivity.bookGrid
                        .getPaddingLeft() - bookshelfActivity.bookGrid
                        .getPaddingRight();
                final int spacing = bookshelfActivity.getResources()
                        .getDimensionPixelSize(R.dimen.bookshelf_column_spacing);
                // For example, 1000 px available, spacing 10 and 4 columns give (1000 - 5*10)/4 =
                // 237 px; the 5 gaps are one between each pair of columns plus one at each edge.
                final int columnWidth = (availableWidth - ((columns + 1) * spacing)) / columns;


                // Give the individual columns a known width
                bookshelfActivity.bookGrid.setColumnWidth(columnWidth);
                // The spacing is used as outer padding, matching the two edge gaps counted in the
                // width formula.
                bookshelfActivity.bookGrid
                        .setPadding(spacing, spacing, spacing, spacing);

                // Use the column width as cover size
                bookshelfActivity.bookAdapter.setCoverSize(columnWidth);

                return;
            default:
                EbookActivity self = (EbookActivity) activity;
                // One-shot: the pager is measured only on its first layout.
                self.pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ((EbookActivity) activity).bookPages = new PageCache(
                        ((EbookActivity) activity).archiveDownloads
                                .extractDirectory);
                File pageFile = ((EbookActivity) activity).bookPages
                        .getPageFile(1);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds only the image header is read, so outWidth and outHeight
                // are set without allocating a bitmap.
                BitmapFactory.decodeFile(pageFile.getPath(), options);

                ((EbookActivity) activity).pageSize = (new PageSize((float) options.outWidth,
                        (float) options.outHeight));

                ((EbookActivity) activity).relayoutPages(((EbookActivity) activity).currentPage);

                RequestService bookmarkManager = self.bookmarkManager;
                String isbn = ((EbookActivity) activity).book
                        .sku;
                // Only one bookmark read may be in flight at a time
                synchronized (bookmarkManager) {
                    // The check and the setting of readingBookmark share one lock, so only one
                    // caller can pass while a read is marked in progress.
                    if (bookmarkManager.delegate == null) {
                        throw new RuntimeException("BookmarkManager instance must have a delegate before calling readCurrentBookmark()");
                    }
                    if (bookmarkManager.readingBookmark) {
                        return;
                    }
                    bookmarkManager.readingBookmark = true;
                }
                // The request is sent outside the lock; BookmarkCallback gets the manager and the
                // book's sku.
                ApiRequest request = bookmarkManager.apiClient.template.method("GET")
                        .path("/api/v1/bookmarks/".concat(isbn));
                // The GET goes to the bookmarks path followed by the book's sku.
                bookmarkManager.httpClient.enqueue(request, new BookmarkCallback(bookmarkManager, isbn));
        }
    }
}
