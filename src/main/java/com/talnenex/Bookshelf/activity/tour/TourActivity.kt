/*
 * Shows a paged tour: pages come from TourPagerAdapter and are shown in a ViewPager2, a TabLayout
 * tracks the current page, and the action bar's up button closes the activity.
 */
package com.talnenex.Bookshelf.activity.tour

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.tour.TourPagerAdapter
import com.talnenex.Bookshelf.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TourActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tour)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val pagesAdapter = TourPagerAdapter(this)
        val viewPager = findViewById<ViewPager2>(R.id.tour_pager)
        viewPager.adapter = pagesAdapter
        val tabLayout = findViewById<TabLayout>(R.id.tour_tab_layout)
        // The mediator builds one tab per adapter page and keeps the tab selection and pager
        // position in step, so it has to be attached after the pager's adapter is set.
        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, i ->  }
        tabLayoutMediator.attach()
    }

    /**
     * Only the home/up item is handled, and it finishes the activity; returning false for any
     * other item leaves it to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                android.R.id.home -> {
                    finish()
                    true
                }
                else -> {
                    false
                }
            }

    companion object {
        const val INITIAL_TAB = 0
    }
}
