/*
 * Shows a swipeable tour of three image pages with a row of indicator dots underneath, and closes
 * on the back key or the action bar's Up arrow. onCreate attaches the page adapter to the
 * ViewPager first, then links the indicator to that same pager and supplies the views for its
 * dots. Each dot is an ImageView: the current page's dot is fully opaque and the others are
 * dimmed.
 */
package com.talnenex.Bookshelf.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import c.l.a.r

import com.talnenex.Bookshelf.R
import com.talnenex.Bookshelf.view.PagerIndicator

import app.bookshelf.core.fragment.TourPageFragment

/**
 * This activity's UI is a series of tour pages showing images, with a
 * pager indicator below them.
 */
class TourActivity : FragmentActivity() {

    companion object
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tour)
        // Set up the action bar.
        val actionBar = getActionBar()!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        // Attach the adapter to the ViewPager.
        val adapter = PagerAdapter(supportFragmentManager)
        val pager = findViewById<ViewPager>(R.id.tour_pager)
        pager.setAdapter(adapter)
        // Set the pager for the custom indicator with animated dots.
        val pagerIndicator = findViewById<PagerIndicator>(R.id.tour_pager_indicator)
        pagerIndicator.setPager(pager)
        // Generate the pager indicator views using the dp from dimens.xml.
        val itemSize: Int = getResources().getDimensionPixelSize(R.dimen.pager_indicator_item_size)
        val itemPadding: Int = getResources().getDimensionPixelSize(R.dimen.pager_indicator_item_padding)
        pagerIndicator.setAdapter(object : PagerIndicator.IndicatorAdapter {
            override fun activate(v: View) {
                v.setAlpha(1.0f)
            }

            override fun deactivate(v: View) {
                // Fade to 50% opacity.
                val alpha: Float = 0.5f
                v.setAlpha(alpha)
            }

            // A new ImageView is built on each call, so every dot has its own view.
            override fun createView(): View {
                val imageView = ImageView(this@TourActivity)
                imageView.setLayoutParams(LinearLayout.LayoutParams(itemSize, itemSize))
                imageView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
                imageView.setImageResource(R.drawable.pager_indicator_item)
                return imageView
            }
        })
    }

    /**
     * Back finishes the activity and returns true to consume the event; other keys go to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The Up arrow closes the tour just like back; any other item returns false as unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return false
    }

    inner class PagerAdapter(fm: FragmentManager) : r(fm) {
        override fun e(): Int {
            return 3
        }

        override fun r(position: Int): Fragment {
            val fragment = TourPageFragment()
            // Zero marks "no drawable": positions other than 0, 1 or 2 keep it, so their fragment
            // gets no image.
            var id = 0
            when (position) {
                0 -> id = R.drawable.tour1
                1 -> id = R.drawable.tour2
                2 -> id = R.drawable.tour3
            }
            if (id != 0) {
                val drawable = ContextCompat.getDrawable(this@TourActivity, id)!!
                // Set the page image and show it right away if the view exists.
                fragment.pageImage = drawable
                // A freshly constructed fragment normally has no view yet, so the image is put on
                // screen directly only when a view already exists.
                val view = fragment.view
                if (view != null) {
                    (view.findViewById<View>(R.id.page_image) as ImageView).setImageDrawable(drawable)
                }
            }
            return fragment
        }
    }
}
