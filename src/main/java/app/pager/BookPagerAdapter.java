/*
 * Supplies a ViewPager with one fragment per spread, built from the activity's page layout, page
 * files and original size plus the scaled size set through setPageSize. instantiateItem and
 * destroyItem share one lazily begun transaction that finishUpdate commits, so the adds and
 * removes of one pager update are applied in a single commit. Two position-indexed lists carry
 * state across rebuilds: fragments caches live items, and savedStates keeps instance state saved
 * at destroy time for reapplication when that position is built again. saveState and restoreState
 * write both lists to a Bundle and read them back, so a recreated pager reattaches the fragments
 * the manager restored.
 */
package app.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import app.ebook.PageCache;
import app.ebook.PageSpreads;
import app.ebook.ViewMode;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

import geometry.PageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Pager adapter that keeps fragment state like FragmentStatePagerAdapter and hosts a SinglePageFragment or TwoPageFragment per spread. */
public final class BookPagerAdapter extends PagerAdapter {

    public final EbookActivity activity;
    public final FragmentManager fragmentManager;

    /**
     * Indexed by position; holds the Fragment.SavedState taken in destroyItem, null where none was
     * saved, and is padded with nulls whenever a higher position is written.
     */
    public final ArrayList savedStates;
    /**
     * Indexed by position; holds the live fragment of each instantiated spread, null once
     * destroyed or never built.
     */
    public final ArrayList fragments;

    /**
     * Started lazily by destroyItem() and instantiateItem(), committed and cleared in finishUpdate(). Null means nothing is pending.
     */
    public FragmentTransaction transaction;
    /**
     * The fragment that setPrimaryItem last switched on; compared by identity, so repeated calls
     * with the same item change nothing.
     */
    public Fragment currentPrimary;

    /**
     * Scaled size given to each new fragment, separate from activity.pageSize, which supplies the
     * original size; instantiateItem throws NullPointerException through checkNotNull if this was
     * never set.
     */
    public PageSize pageSize;

    public BookPagerAdapter(EbookActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        savedStates = new ArrayList();
        fragments = new ArrayList();
    }

    /**
     * The state is captured while the fragment is still attached, before its removal is queued on
     * the shared transaction.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        Fragment fragment = (Fragment) object;

        if (transaction == null) transaction = fragmentManager.beginTransaction();

        while (savedStates.size() <= position) savedStates.add(null);
        // Save fragment's instance state so re-instantiation can restore from it
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));

        while (fragments.size() <= position) fragments.add(null);
        // Clearing the cached item makes instantiateItem() build a new one for this position instead of
        // returning the removed one.
        fragments.set(position, null);

        // The removal is only queued here; it takes effect when finishUpdate() commits.
        transaction.remove(fragment);
    }

    /**
     * commitNowAllowingStateLoss applies the queued adds and removes at once and does not throw if
     * the activity's state has already been saved.
     */
    @Override public final void finishUpdate(ViewGroup container) {
        Intrinsics.checkNotNullParameter(container, "container");
        // Commit, then drop the transaction so the next destroyItem() or instantiateItem() starts a new one.
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    /**
     * In ONE_PAGE mode each page is one item; otherwise the count is one more than the spread
     * index returned for pageCount, so an index of 4 gives 5 items.
     */
    @Override public final int getCount() {
        PageSpreads pl = activity.pageLayout;
        Intrinsics.checkNotNull(pl);
        if (pl.mode == ViewMode.ONE_PAGE) return pl.pageCount;
        else return pl.getSpreadIndexForPage(pl.pageCount) + 1;
    }

    /**
     * Returns the cached fragment for a position when there is one; otherwise builds it from the
     * spread's pages, applies any saved state, caches it and queues its add into the container.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");

        Fragment fragment;
        if (fragments.size() > position) {
            fragment = (Fragment) fragments.get(position);
            if (fragment != null) return fragment;
        }

        if (transaction == null) transaction = fragmentManager.beginTransaction();

        PageSpreads pl = activity.pageLayout;
        Intrinsics.checkNotNull(pl);
        List<Integer> pagesInSpread = pl.getPagesInSpread(position);
        // A one-page spread gets a SinglePageFragment; any other size takes the two-page branch,
        // which reads entries 0 and 1 as left and right. Sizes are rounded to int, so a width of
        // 612.5 is passed as 613.
        if (pagesInSpread.size() == 1) {
            PageCache pages = activity.bookPages;
            Intrinsics.checkNotNull(pages);
            File pVert = pages.getPageFile(pagesInSpread.get(0));
            PageSize pageSize = activity.pageSize;
            Intrinsics.checkNotNull(pageSize);
            PageSize scaledPageSize = this.pageSize;
            Intrinsics.checkNotNull(scaledPageSize);
            SinglePageFragment spf = new SinglePageFragment();
            Bundle args = new Bundle();
            args.putString(SinglePageFragment.PAGE_KEY, pVert.getPath());
            args.putInt(SinglePageFragment.ORIGINAL_WIDTH_KEY,  Math.round(pageSize.width));
            args.putInt(SinglePageFragment.ORIGINAL_HEIGHT_KEY, Math.round(pageSize.height));
            args.putInt(SinglePageFragment.SCALED_WIDTH_KEY,    Math.round(scaledPageSize.width));
            args.putInt(SinglePageFragment.SCALED_HEIGHT_KEY,   Math.round(scaledPageSize.height));
            spf.setArguments(args);
            fragment = spf;
        } else {
            PageCache pages = activity.bookPages;
            Intrinsics.checkNotNull(pages);
            File left = pages.getPageFile(pagesInSpread.get(0));
            PageCache rightPages = activity.bookPages;
            Intrinsics.checkNotNull(rightPages);
            File right = rightPages.getPageFile(pagesInSpread.get(1));
            PageSize orig = activity.pageSize;
            Intrinsics.checkNotNull(orig);
            PageSize scaled = this.pageSize;
            Intrinsics.checkNotNull(scaled);
            TwoPageFragment tpf = new TwoPageFragment();
            Bundle args = new Bundle();
            args.putString("left", left.getPath());
            args.putString("right", right.getPath());
            args.putInt("original-width",   Math.round(orig.width));
            args.putInt("original-height",  Math.round(orig.height));
            args.putInt("scaled-width",     Math.round(scaled.width));
            args.putInt("scaled-height",    Math.round(scaled.height));
            tpf.setArguments(args);
            fragment = tpf;
        }

        // A state saved by destroyItem() for this position is applied to the newly built item.
        if (savedStates.size() > position) {
            Fragment.SavedState state = (Fragment.SavedState) savedStates.get(position);
            if (state != null) {
                fragment.setInitialSavedState(state);
            }
        }

        // New items start in the same off state that setPrimaryItem() gives a fragment leaving the primary
        // slot; setPrimaryItem() switches on only the current one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        while (fragments.size() <= position) fragments.add(null);
        fragments.set(position, fragment);
        // Cached before the add is queued, so a repeated instantiateItem() for this position returns the same
        // instance.
        transaction.add(container.getId(), fragment);

        return fragment;
    }

    /**
     * Matches only the fragment's own root view, so a fragment whose view is not created yet
     * matches no view.
     */
    @Override public final boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        return ((Fragment) object).getView() == view;
    }

    /**
     * A null parcel leaves both lists as they are; otherwise both are cleared and rebuilt, with
     * array entries that are not a SavedState kept as nulls so indexes still equal positions.
     */
    @Override public final void restoreState(Parcelable stateParcel, ClassLoader loader) {
        if (stateParcel == null) return;
        Bundle state = (Bundle) stateParcel;
        state.setClassLoader(loader);

        Parcelable[] parcelables = state.getParcelableArray("states");

        savedStates.clear();
        fragments.clear();

        if (parcelables != null) {
            java.util.Iterator it = ArrayIteratorKt.iterator(parcelables);
            while (it.hasNext()) {
                Parcelable p = (Parcelable) it.next();
                savedStates.add(p instanceof Fragment.SavedState ? (Fragment.SavedState) p : null);
            }
        }

        for (String key : state.keySet()) {
            Intrinsics.checkNotNullExpressionValue(key, "key");
            // Only keys of the form saveState() writes with the "f" prefix are read. The text after the
            // first character is the position.
            if (!StringsKt.startsWith(key, "f", false)) continue;
            String idStr = key.substring(1);
            Intrinsics.checkNotNullExpressionValue(idStr, "this as java.lang.String).substring(startIndex)");
            // Key "f3" gives id 3; a key starting with "f" but not followed by digits makes
            // parseInt throw NumberFormatException.
            int id = Integer.parseInt(idStr);

            Fragment fragment = fragmentManager.getFragment(state, key);

            if (fragment != null) {
                while (fragments.size() <= id) fragments.add(null);
                // Restored fragments start with their menu hidden, and setPrimaryItem switches it
                // on for whichever one becomes current.
                fragment.setMenuVisibility(false);
                fragments.set(id, fragment);
            }
        }
    }

    /**
     * Returns null when there are no saved states and no added fragments; otherwise a Bundle
     * holding the states array and one entry per added fragment, position 7 going under "f7".
     */
    @Override public final Parcelable saveState() {
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            // Null slots are kept, so array index equals position when restoreState() reads it back.
            Fragment.SavedState[] arr = (Fragment.SavedState[]) savedStates.toArray(new Fragment.SavedState[0]);
            state.putParcelableArray("states", arr);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.get(i);
            // Fragments not added to the manager are skipped, since putFragment rejects a fragment
            // the manager does not hold.
            if (fragment != null && fragment.isAdded()) {
                if (state == null) state = new Bundle();
                String fkey = "f" + i;
                fragmentManager.putFragment(state, fkey, fragment);
            }
        }
        return state;
    }

    /**
     * Moves menu visibility and the user visible hint from the previous primary to the new one; on
     * the first call there is no previous fragment to switch off.
     */
    @Override public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimary = fragment;
        }
    }

    public final void setPageSize(PageSize pageSize) {
        this.pageSize = pageSize;
    }

    @Override public final void startUpdate(ViewGroup container) {
        Intrinsics.checkNotNullParameter(container, "container");
    }
}
