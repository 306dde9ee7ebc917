/*
 * Opens the tour screen with an explicit intent and checks that selecting each tab dot moves the
 * pager to that page and shows the matching picture, that moving the pager selects the matching
 * dot, and that the home item finishes the screen.
 */
package com.talnenex.Bookshelf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.tour.TourActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TourActivityTest {
    @Test
    public void tourPagesThroughItsThreePicturesWithTabDotsAndUpFinishes() {
        Intent fromDrawer = new Intent(RuntimeEnvironment.getApplication(), TourActivity.class);
        TourActivity tour = Robolectric.buildActivity(TourActivity.class, fromDrawer).setup().get();
        ViewPager2 pager = tour.findViewById(R.id.tour_pager);
        TabLayout dots = tour.findViewById(R.id.tour_tab_layout);
        assertEquals(3, dots.getTabCount());
        int[] pictures = {R.drawable.tour1, R.drawable.tour2, R.drawable.tour3};
        for (int i = 0; i < 3; i++) {
            dots.getTabAt(i).select();
            // The tab selection reaches the pager through work posted to the main looper, so the
            // looper is idled before the page is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            // ViewPager2 keeps its pages in an inner RecyclerView as its first child; the holder
            // for position i exists once that page is shown.
            RecyclerView pages = (RecyclerView) pager.getChildAt(0);
            ImageView image = pages.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.page_image);
            // getCreatedFromResId checks the resource the drawable came from, for example tour2 on
            // the second page.
            assertEquals(pictures[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // Jumping back without smooth scrolling and idling checks the other direction: the
        // selected dot follows the pager back to 0.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dots.getSelectedTabPosition());

        // android.R.id.home is the action bar's up item.
        shadowOf(tour).clickMenuItem(android.R.id.home);
        assertTrue(tour.isFinishing());
    }
}
