/*
 * Turns a short touch into a reader command. A down event records the first pointer's position; on
 * up, a movement under 30 pixels counts as a tap and TapZoneDetector classifies the up point. Zone
 * 2 toggles the controls, zone 3 animates the pager one item forward and zone 4 one item back,
 * each kept within the adapter's range. Only these handled taps return true; every other event
 * returns false and is left to the view's own handling.
 */
package app.pager;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;
import geometry.PageSize;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;

public final class TapGestureListener implements View.OnTouchListener {
    /**
     * Both start at 0, so an up with no earlier down measures its distance from 0,0.
     */
    public float downX;
    public float downY;
    public final EbookActivity activity;

    public TapGestureListener(EbookActivity a) { this.activity = a; }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");

        // The low byte is the action without the pointer index.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Returning false on down leaves the gesture open to the view's own touch handling.
        if (action == MotionEvent.ACTION_DOWN) {
            MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
            event.getPointerCoords(0, pc);
            downX = pc.x;
            downY = pc.y;
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            MotionEvent.PointerCoords upCoords = new MotionEvent.PointerCoords();
            event.getPointerCoords(0, upCoords);
            float x = upCoords.x;
            float y = upCoords.y;
            // Down at 100,100 and up at 118,124 give a distance of exactly 30, which counts as
            // movement and not as a tap.
            double dist = Math.sqrt(Math.pow((double) downX - x, 2.0) + Math.pow((double) downY - y, 2.0));
            if (dist >= 30.0) return false;

            EbookActivity a = activity;
            TapZoneDetector tz = a.tapZoneDetector;
            Intrinsics.checkNotNull(tz);
            PageSize tap = new PageSize(x, y);
            int zone = tz.classifyTap(tap);
            if (zone == 2) {
                SystemUiController ui = a.systemUiController;
                Intrinsics.checkNotNull(ui);
                if (ui.controlsVisible) ui.hideControls();
                else if (!ui.animating && !ui.controlsVisible) {
                    EbookActivity act = ui.activity;
                    act.getWindow().getDecorView().setSystemUiVisibility(0);
                    android.app.ActionBar ab = act.actionBar;
                    if (ab != null) ab.show();
                    ViewGroup nav = act.navigationView;
                    Intrinsics.checkNotNull(nav);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(nav, "alpha", new float[]{0.0f, 1.0f});
                    anim.setDuration(250L);
                    anim.addListener(new FadeAnimatorListener(ui, act, 1));
                    anim.start();
                }
                return true;
            } else {
                // Classifying the same point again gives the same zone, so a center tap (1) fails
                // both later checks and ends with false.
                TapZoneDetector sideDetector = a.tapZoneDetector;
                Intrinsics.checkNotNull(sideDetector);
                int sideZone = sideDetector.classifyTap(new PageSize(x, y));
                if (sideZone == 3) {
                    ViewPager vp = a.pager;
                    Intrinsics.checkNotNull(vp);
                    int next = vp.getCurrentItem() + 1;
                    BookPagerAdapter adapter = a.pagerAdapter;
                    Intrinsics.checkNotNull(adapter);
                    // With 10 items and item 9 current, next is 10 and the tap is not consumed.
                    if (next >= adapter.getCount()) return false;
                    ViewPager vpFinal = a.pager;
                    Intrinsics.checkNotNull(vpFinal);
                    vpFinal.setCurrentItem(next, true);
                    return true;
                } else {
                    TapZoneDetector backDetector = a.tapZoneDetector;
                    Intrinsics.checkNotNull(backDetector);
                    if (backDetector.classifyTap(new PageSize(x, y)) != 4) return false;
                    ViewPager vp = a.pager;
                    Intrinsics.checkNotNull(vp);
                    int prev = vp.getCurrentItem() - 1;
                    if (prev < 0) return false;
                    ViewPager backPager = a.pager;
                    Intrinsics.checkNotNull(backPager);
                    backPager.setCurrentItem(prev, true);
                    return true;
                }
            }
        }
        return false;
    }
}
