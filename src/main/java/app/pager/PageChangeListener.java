/*
 * Runs on each selected pager position: the activity reports reading time and restarts its page
 * tracker, the seek bar moves to the position with animation, and the first page of that spread
 * becomes currentPage before updateProgress receives it, so a two-page spread records its left
 * page.
 */
package app.pager;

import android.widget.ProgressBar;

import app.ebook.PageSpreads;

import kotlin.jvm.internal.Intrinsics;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

public final class PageChangeListener extends androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener {
    public final EbookActivity activity;
    public PageChangeListener(EbookActivity a) { this.activity = a; }

    @Override
    public final void onPageSelected(int position) {
        int defaultIndex = EbookActivity.DEFAULT_INDEX;
        EbookActivity a = activity;
        a.reportReadingTime();
        a.initPageTracker();
        ProgressBar pb = a.seekBar;
        Intrinsics.checkNotNull(pb);
        pb.setProgress(position, true);
        PageSpreads pl = a.pageLayout;
        Intrinsics.checkNotNull(pl);
        int firstPage = pl.getPagesInSpread(position).get(0);
        a.currentPage = firstPage;
        a.updateProgress(a.currentPage);
    }
}
