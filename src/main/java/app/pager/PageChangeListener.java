package app.pager;

import android.widget.ProgressBar;

import app.ebook.PageSpreads;

import app.intrinsics.j_2;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

public final class PageChangeListener extends v1.k_2 {
    public final EbookActivity activity;
    public PageChangeListener(EbookActivity a) { this.activity = a; }

    @Override
    public final void c(int position) {
        int defaultIndex = EbookActivity.DEFAULT_INDEX;
        EbookActivity a = activity;
        // reportReadingTime runs before initPageTracker.
        a.reportReadingTime();
        a.initPageTracker();
        ProgressBar pb = a.seekBar;
        j_2.b(pb);
        // The seek bar follows the item position, while currentPage holds the first page of that
        // spread.
        pb.setProgress(position, true);
        PageSpreads pl = a.pageLayout;
        j_2.b(pl);
        int firstPage = pl.getPagesInSpread(position).get(0);
        a.currentPage = firstPage;
        a.updateProgress(a.currentPage);
    }
}
