package app.pager;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

/** Holds a reference to the ebook activity. */
public final class ActivityRef {
    /**
     * Final, so this holder always refers to the activity it was constructed with.
     */
    public final EbookActivity activity;
    public ActivityRef(EbookActivity activity) { this.activity = activity; }
}
