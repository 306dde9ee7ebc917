package layout;

import android.view.View;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

/**
 * Lays the book grid out again when its web header changes height, so the rows below follow.
 */
public final class HeaderLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final BookshelfActivity activity;

    public HeaderLayoutListener(int mode, BookshelfActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop) {
            activity.bookGrid.post(activity.bookGrid::requestLayout);
        }
    }
}
