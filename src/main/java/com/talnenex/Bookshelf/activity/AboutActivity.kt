package com.talnenex.Bookshelf.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome

import com.talnenex.Bookshelf.R
import com.talnenex.Bookshelf.app.BookshelfApplication

import java.util.Calendar

import javax.inject.Inject
import javax.inject.Named

import app.social.SocialLink

import app.user.PersistentUserDetails
import app.user.UserDetails

import app.ui.handlers.AboutActivityInjector
import app.ui.handlers.AboutClickListener
import app.ui.handlers.StyleLambda

public class AboutActivity : Activity() {
    /**
     * Assigned early in onCreate, before any row reads it. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chevronIcon: IconicsDrawable

    /**
     * onCreate overwrites this with the provider's value. It must be a PersistentUserDetails at
     * runtime, or the cast before the account-type check throws.
     */
    @Inject @JvmField var userState: UserDetails? = null

    @Inject @field:Named("facebook") @JvmField var facebookLink: SocialLink? = null

    companion object {
        const val NO_FLAG: Int = 0
    }

    fun openUrl(url: String) {
        // ACTION_VIEW lets the system pick a handler for the parsed URI. If none exists,
        // startActivity throws ActivityNotFoundException.
        var linkIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(linkIntent)
    }

    override public fun onCreate(bundle: Bundle?) {
        super<Activity>.onCreate(bundle)

        setContentView(R.layout.activity_about)

        // The free FontAwesome chevron stands in for the "fal" (Font Awesome Pro Light) one, a font
        // no package registry serves.
        val icon = FontAwesome.Icon.faw_chevron_right

        // One drawable instance is built here and shared by all six rows below.
        val chevron = IconicsDrawable(this, icon)
        chevron.apply(StyleLambda.INSTANCE)
        chevronIcon = chevron

        // The !! throws if the component was never built. The cast also requires the running
        // application to be a BookshelfApplication.
        val component = (application as BookshelfApplication).appComponent!!
        userState = component.userDetailsProvider.get() as UserDetails
        AboutActivityInjector.injectFacebook(this, component.facebookProvider.get() as SocialLink)

        var actionBar = getActionBar()

        if (actionBar != null) {
            // Enabling up makes the home item reach onOptionsItemSelected. Without an action bar,
            // this step is skipped.
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        val copyright: TextView = findViewById<View>(R.id.about_copyright) as TextView
        // The format argument is the current year from the device calendar, so the text follows
        // the device clock.
        copyright.setText(String.format(getString(R.string.about_copyright), Calendar.getInstance().get(Calendar.YEAR)))

        val versionNum: TextView = findViewById<View>(R.id.version) as TextView
        // The version shown is this fixed literal, not a value read from the installed package.
        versionNum.setText(String.format(getString(R.string.about_version), "2.3.2"))

        var facebookTextView: TextView = findViewById<View>(R.id.about_facebook) as TextView
        var playstoreTextView: TextView = findViewById<View>(R.id.about_playstore) as TextView
        var contactUsTextView: TextView = findViewById<View>(R.id.about_contact_us) as TextView

        // The left drawable stays as it was, taken as first of the left, top, right, bottom array.
        // Top and bottom are cleared and the chevron goes on the right. Unlike the
        // WithIntrinsicBounds variant, this call draws with the drawables' current bounds.
        facebookTextView.setCompoundDrawables(
            facebookTextView.getCompoundDrawables().first(),
            null,
            chevronIcon,
            null
        )

        playstoreTextView.setCompoundDrawables(
            playstoreTextView.getCompoundDrawables().first(),
            null,
            chevronIcon,
            null
        )

        contactUsTextView.setCompoundDrawables(
            contactUsTextView.getCompoundDrawables().first(),
            null,
            chevronIcon,
            null
        )

        var visitAtHomeTextView: TextView = findViewById<View>(R.id.about_visit_at_home) as TextView
        var videoTextView: TextView = findViewById<View>(R.id.about_video) as TextView
        var bookStoreTextView: TextView = findViewById<View>(R.id.about_bookstore) as TextView

        visitAtHomeTextView.setCompoundDrawables(
            visitAtHomeTextView.getCompoundDrawables().first(),
            null,
            chevronIcon,
            null
        )

        videoTextView.setCompoundDrawables(
            videoTextView.getCompoundDrawables().first(),
            null,
            chevronIcon,
            null
        )

        bookStoreTextView.setCompoundDrawables(
            bookStoreTextView.getCompoundDrawables().first(),
            null,
            chevronIcon,
            null
        )

        // Account types 3 and 4 do not see the social and at-home sections
        val userDetails = userState!! as PersistentUserDetails
        // Types 3 and 4 hide both sections, and every other value shows them. Setting VISIBLE
        // explicitly means the layout's default visibility never decides the result.
        if (userDetails.getAccountType() == 3 || userDetails.getAccountType() == 4) {
            findViewById<View>(R.id.about_social).setVisibility(View.GONE)
            findViewById<View>(R.id.about_at_home).setVisibility(View.GONE)
        } else {
            findViewById<View>(R.id.about_social).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.about_at_home).setVisibility(View.VISIBLE)
        }

        // Each row gets its own listener carrying a distinct index from 0 to 5. Swapping two
        // numbers swaps which index those rows pass on.
        findViewById<View>(R.id.about_facebook).setOnClickListener(AboutClickListener(this, 0))
        findViewById<View>(R.id.about_playstore).setOnClickListener(AboutClickListener(this, 1))
        findViewById<View>(R.id.about_contact_us).setOnClickListener(AboutClickListener(this, 2))
        findViewById<View>(R.id.about_visit_at_home).setOnClickListener(AboutClickListener(this, 3))
        findViewById<View>(R.id.about_video).setOnClickListener(AboutClickListener(this, 4))
        findViewById<View>(R.id.about_bookstore).setOnClickListener(AboutClickListener(this, 5))
    }

    override public fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes this activity and returns to whatever is below it in the back stack. All
        // other items go to the default handling.
        return if (item.getItemId() == android.R.id.home) {
            finish()
            true
        } else {
            super<Activity>.onOptionsItemSelected(item)
        }
    }
}
