package tracking;

import java.util.Date;

import app.catalog.Book;
import app.ebook.ViewMode;

/** The page (or spread) on screen and when it was turned to, for the reading-time events. */
public final class PageTurnTracker {
    public final Book book;
    public final int page;
    public final int pageCount;
    public final ViewMode viewMode;
    public final Date startTime = new Date();

    public PageTurnTracker(Book book, int page, int pageCount, ViewMode viewMode) {
        this.book = book;
        this.page = page;
        this.pageCount = pageCount;
        this.viewMode = viewMode;
    }
}
