package app.pager;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.q0_2;
import androidx.fragment.app.r0_2;
import androidx.fragment.app.s_2;
import androidx.fragment.app.t_2;
import androidx.fragment.app.z0_2;

import app.ebook.PageCache;
import app.ebook.PageSpreads;
import app.ebook.ViewMode;

import app.intrinsics.j_2;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

import geometry.PageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Pager adapter that keeps fragment state like FragmentStatePagerAdapter and hosts a SinglePageFragment or TwoPageFragment per spread. */
public final class BookPagerAdapter extends v1.a_2 {

    public final EbookActivity activity;
    public final q0_2 fragmentManager;

    /**
     * Both lists are indexed by pager position and padded with nulls up to that position before
     * any set. A null slot means no saved state or no live item.
     */
    public final ArrayList savedStates;
    public final ArrayList fragments;

    /**
     * Started lazily by a() and d(), committed and cleared in b(). Null means nothing is pending.
     */
    public androidx.fragment.app.a_2 transaction;
    public t_2 currentPrimary;

    public PageSize pageSize;

    public BookPagerAdapter(EbookActivity activity, r0_2 fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        savedStates = new ArrayList();
        fragments = new ArrayList();
    }

    @Override
    public final void a(ViewGroup container, int position, Object object) {
        j_2.e("container", container);
        j_2.e("object", object);
        t_2 fragment = (t_2) object;

        if (transaction == null) transaction = new androidx.fragment.app.a_2(fragmentManager);

        while (savedStates.size() <= position) savedStates.add(null);
        // Save fragment's instance state so re-instantiation can restore from it
        z0_2 fm = (z0_2) fragmentManager.c.b.get(fragment.g);
        // The entry found under the fragment's id must be this exact fragment. If Y returns, the
        // throw still ends the method with a NullPointerException.
        if (fm == null || !fm.c.equals(fragment)) {
            fragmentManager.Y(new IllegalStateException(
                "Fragment " + fragment + " is not currently in the FragmentManager"));
            throw null;
        }
        Bundle fragmentState;
        // State is kept only when both conditions hold. Otherwise the slot is set to null, so d()
        // never restores a stale state for this position.
        savedStates.set(position, (fragment.b > -1) && (fragmentState = fm.o()) != null
                ? new s_2(fragmentState) : null);

        while (fragments.size() <= position) fragments.add(null);
        // Clearing the cached item makes d() build a new one for this position instead of
        // returning the removed one.
        fragments.set(position, null);

        // The removal is only queued here; it takes effect when b() commits.
        transaction.d(fragment);
    }

    @Override public final void b(ViewGroup container) {
        j_2.e("container", container);
        // Commit, then drop the transaction so the next a() or d() starts a new one.
        if (transaction != null) {
            transaction.f(true);
            transaction = null;
            fragmentManager.x(true);
            fragmentManager.A();
        }
    }

    @Override public final int c() {
        PageSpreads pl = activity.pageLayout;
        j_2.b(pl);
        // One item per page in ONE_PAGE mode. Otherwise the count is the spread holding the last
        // page plus one; if page 10 falls in spread 5, there are 6 items.
        if (pl.mode == ViewMode.ONE_PAGE) return pl.pageCount;
        else return pl.getSpreadIndexForPage(pl.pageCount) + 1;
    }

    @Override
    public final Object d(ViewGroup container, int position) {
        j_2.e("container", container);

        t_2 fragment;
        // A cached item is returned as is and queues nothing.
        if (fragments.size() > position) {
            fragment = (t_2) fragments.get(position);
            if (fragment != null) return fragment;
        }

        if (transaction == null) transaction = new androidx.fragment.app.a_2(fragmentManager);

        PageSpreads pl = activity.pageLayout;
        j_2.b(pl);
        List<Integer> pagesInSpread = pl.getPagesInSpread(position);
        // Exactly one page gives a single-page item, and anything else reads entries 0 and 1. An
        // empty spread throws IndexOutOfBoundsException at get(0), and pages beyond the second are
        // not shown.
        if (pagesInSpread.size() == 1) {
            PageCache pages = activity.bookPages;
            j_2.b(pages);
            File pVert = pages.getPageFile(pagesInSpread.get(0));
            ViewerConstants companion = SinglePageFragment.Companion;
            PageSize pageSize = activity.pageSize;
            j_2.b(pageSize);
            PageSize pageSize2 = this.pageSize;
            j_2.b(pageSize2);
            companion.getClass();
            SinglePageFragment spf = new SinglePageFragment();
            Bundle args = new Bundle();
            args.putString(SinglePageFragment.PAGE_KEY, pVert.getPath());
            // The original size comes from the activity and the scaled size from this adapter.
            // Both are rounded to whole pixels.
            args.putInt(SinglePageFragment.ORIGINAL_WIDTH_KEY,  Math.round(pageSize.width));
            args.putInt(SinglePageFragment.ORIGINAL_HEIGHT_KEY, Math.round(pageSize.height));
            args.putInt(SinglePageFragment.SCALED_WIDTH_KEY,    Math.round(pageSize2.width));
            args.putInt(SinglePageFragment.SCALED_HEIGHT_KEY,   Math.round(pageSize2.height));
            spf.F(args);
            fragment = spf;
        } else {
            PageCache pages = activity.bookPages;
            j_2.b(pages);
            File left = pages.getPageFile(pagesInSpread.get(0));
            PageCache pages2 = activity.bookPages;
            j_2.b(pages2);
            File right = pages2.getPageFile(pagesInSpread.get(1));
            AnimationConstants companion = TwoPageFragment.Companion;
            PageSize orig = activity.pageSize;
            j_2.b(orig);
            PageSize scaled = this.pageSize;
            j_2.b(scaled);
            companion.getClass();
            TwoPageFragment tpf = new TwoPageFragment();
            Bundle args = new Bundle();
            args.putString("left", left.getPath());
            args.putString("right", right.getPath());
            args.putInt("original-width",   Math.round(orig.width));
            args.putInt("original-height",  Math.round(orig.height));
            args.putInt("scaled-width",     Math.round(scaled.width));
            args.putInt("scaled-height",    Math.round(scaled.height));
            tpf.F(args);
            fragment = tpf;
        }

        // A state saved by a() for this position is applied to the newly built item. The exception
        // fires if that item is already added.
        if (savedStates.size() > position) {
            s_2 state = (s_2) savedStates.get(position);
            if (state != null) {
                if (fragment.t != null) throw new IllegalStateException("Fragment already added");
                fragment.c = (state.f != null) ? state.f : null;
            }
        }

        // New items start in the same off state that h() gives a fragment leaving the primary
        // slot; h() switches on only the current one.
        if (fragment.D) fragment.D = false;
        fragment.G(false);

        while (fragments.size() <= position) fragments.add(null);
        fragments.set(position, fragment);
        // Cached before the add is queued, so a repeated d() for this position returns the same
        // instance.
        transaction.c(container.getId(), fragment, null, 1);

        return fragment;
    }

    @Override public final boolean e(View view, Object object) {
        j_2.e("view", view);
        j_2.e("object", object);
        // Compares by identity, not equals.
        return ((t_2) object).G == view;
    }

    @Override public final void f(Parcelable stateParcel, ClassLoader loader) {
        // A null state leaves both lists untouched.
        if (stateParcel == null) return;
        Bundle state = (Bundle) stateParcel;
        state.setClassLoader(loader);

        Parcelable[] parcelables;
        // API 34 and later use the typed array getter; older releases use the untyped one.
        if (Build.VERSION.SDK_INT >= 34) parcelables = e0.e_2.b(state, "states", s_2.class);
        else parcelables = state.getParcelableArray("states");

        // Both lists are cleared first, so positions from before the restore cannot survive.
        savedStates.clear();
        fragments.clear();

        if (parcelables != null) {
            p7.c_2 it = new p7.c_2(parcelables);
            while (it.hasNext()) {
                Parcelable p = (Parcelable) it.next();
                // Entries of another type become null instead of being dropped, so array index
                // keeps matching position.
                savedStates.add(p instanceof s_2 ? (s_2) p : null);
            }
        }

        for (String key : state.keySet()) {
            j_2.d("key", key);
            // Only keys of the form g() writes with the "f" prefix are read. The text after the
            // first character is the position.
            if (!i8.r_2.k(key, "f", false)) continue;
            String idStr = key.substring(1);
            j_2.d("this as java.lang.String).substring(startIndex)", idStr);
            // A non-numeric suffix makes parseInt throw NumberFormatException.
            int id = Integer.parseInt(idStr);

            t_2 fragment;
            String fname = state.getString(key);
            if (fname == null) {
                fragment = null;
            } else {
                fragment = fragmentManager.c.b(fname);
                if (fragment == null) {
                    fragmentManager.Y(new IllegalStateException(
                        "Fragment no longer exists for key " + key + ": unique id " + fname));
                    throw null;
                }
            }

            if (fragment != null) {
                while (fragments.size() <= id) fragments.add(fragment);
                if (fragment.D) fragment.D = false;
                fragments.set(id, fragment);
            }
        }
    }

    @Override public final Parcelable g() {
        Bundle state = null;
        // Returns null when there are no saved states and no item qualifies below.
        if (savedStates.size() > 0) {
            state = new Bundle();
            // Null slots are kept, so array index equals position when f() reads it back.
            s_2[] arr = (s_2[]) savedStates.toArray(new s_2[0]);
            state.putParcelableArray("states", arr);
        }
        for (int i = 0; i < fragments.size(); i++) {
            t_2 fragment = (t_2) fragments.get(i);
            if (fragment != null && fragment.u != null) {
                if (fragment.m) {
                    if (state == null) state = new Bundle();
                    String fkey = a5.a_2.h("f", i);
                    if (fragment.t != fragmentManager) {
                        fragmentManager.Y(new IllegalStateException(
                            "Fragment " + fragment + " is not currently in the FragmentManager"));
                        throw null;
                    }
                    state.putString(fkey, fragment.g);
                }
            }
        }
        return state;
    }

    @Override public final void h(ViewGroup container, Object object) {
        j_2.e("container", container);
        j_2.e("object", object);
        t_2 fragment = (t_2) object;
        // Acts only on a change. The old primary is switched off before the new one is switched
        // on, so at most one item is on at a time.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                if (currentPrimary.D) currentPrimary.D = false;
                currentPrimary.G(false);
            }
            if (!fragment.D) fragment.D = true;
            fragment.G(true);
            currentPrimary = fragment;
        }
    }

    @Override public final void i(ViewGroup container) {
        j_2.e("container", container);
    }
}
