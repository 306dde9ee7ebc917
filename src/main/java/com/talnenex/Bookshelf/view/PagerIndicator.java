/*
 * Lays out one indicator view per page of a ViewPager, with views supplied by an IndicatorAdapter
 * and marked active or inactive, and lets a tap step the pager back or forward. setAdapter and
 * setPager each rebuild the row through refreshViews, which does nothing until both are set, so
 * they can be called in either order. indicatorViews and currentPage are shared between
 * refreshViews and the page-change listener, which activates the newly selected view and
 * deactivates the previous one.
 */
package com.talnenex.Bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public final class PagerIndicator extends LinearLayout {
  public interface IndicatorAdapter {
    public abstract View createView();
    public abstract void activate(View view);
    public abstract void deactivate(View view);
  }

  public static final class Companion {
    private Companion() {
    }
  }

  public static final PagerIndicator.Companion Companion = new PagerIndicator.Companion();

  /**
   * Largest finger movement between down and up that still counts as a tap; down at (100,20) and
   * up at (106,28) gives exactly 10, which is not a tap.
   */
  public static final float tapRadius = 10.f; // pixels
  public float downX = 0.f;
  public float downY = 0.f;
  /**
   * Index of the indicator view that is currently active; the page-change listener uses it to find
   * the view to deactivate.
   */
  public int currentPage = 0;
  public PagerIndicator.IndicatorAdapter adapter;
  public ViewPager pager;
  public final List<View> indicatorViews = new ArrayList();


  public PagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  public final void refreshViews() {
    final PagerIndicator.IndicatorAdapter adapter = this.adapter;
    final ViewPager pager = this.pager;
    if (adapter == null || pager == null) return;

    this.removeAllViews();
    this.indicatorViews.clear();

    final PagerAdapter pagerAdapter = pager.getAdapter();
    // currentPage is reset from the pager here, so the listener's next deactivate hits the view
    // made active in this rebuild.
    final int currentPage = this.currentPage = pager.getCurrentItem();
    final int count = pagerAdapter.getCount();
    for (int i = 0; i < count; i++) {
      View view = adapter.createView();
      this.indicatorViews.add(view);

      if (i == currentPage) {
        adapter.activate(view);
      } else {
        adapter.deactivate(view);
      }
      this.addView(view);
    }
  }

  /**
   * Claiming every ACTION_DOWN stops child indicator views from consuming touches, so onTouchEvent
   * receives the whole gesture.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return event.getAction() == MotionEvent.ACTION_DOWN;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // If the user tapped this view, move the pager forward or backwards depending on which side was tapped
    switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        event.getPointerCoords(0, coords);
        this.downX = coords.x;
        this.downY = coords.y;

        return true;
      }
      case MotionEvent.ACTION_UP: {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        event.getPointerCoords(0, coords);

        final float x = coords.x;
        final float y = coords.y;

        // Find the distance between the down and up positions
        double distance = Math.sqrt(Math.pow(this.downY - y, 2.0) + Math.pow(this.downX - x, 2.0));

        if (distance < PagerIndicator.tapRadius) {
          // getWidth() / 2 is integer division: with width 301 the midpoint is 150, so a tap at x
          // = 150.0 counts as the right half and moves the pager forward.
          if (this.downX >= this.getWidth() / 2) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
          } else {
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
          }
          return true;
        }
        break;
      }
      default:
        break;
    }

    return false;
  }

  /* PUBLIC METHODS */

  public final PagerIndicator.IndicatorAdapter getAdapter() {
    return adapter;
  }

  public final void setAdapter(PagerIndicator.IndicatorAdapter value) {
    adapter = value;
    this.refreshViews();
  }

  public final ViewPager getPager() {
    return this.pager;
  }

  public final void setPager(ViewPager value) {
    this.pager = value;
    if (value != null) {
      value.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          // Set the newly selected page active
          adapter.activate(indicatorViews.get(position));
          // Deactivate the last page
          adapter.deactivate(indicatorViews.get(currentPage));
          // Store the new page number
          currentPage = position;
        }
      });
    }

    this.refreshViews();
  }
}
