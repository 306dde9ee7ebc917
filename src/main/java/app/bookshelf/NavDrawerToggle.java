/*
 * Drives the start-edge navigation drawer and its menu/arrow icon in the action bar. The
 * constructor picks the action bar host, either the activity's delegate or an ActionBarContext
 * wrapper, and builds the icon from that host's themed context. syncState reads whether the drawer
 * is open, moves the icon to the matching end through setPosition, and installs it with an open or
 * close description. toggleDrawer opens or closes the drawer according to its lock mode.
 */
package app.bookshelf;

import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import app.tasks.ActionBarContext;
import app.tasks.ActionBarHost;
import app.tasks.ActionBarOwner;
import app.tasks.ActionBarProvider;

import drawables.MenuArrowDrawable;
import drawer.DrawerStateListener;

public final class NavDrawerToggle implements DrawerStateListener {
    public final boolean animate;
    public final int closeRes;
    public final MenuArrowDrawable drawable;
    public final DrawerLayout drawerLayout;
    public final int openRes;
    public final boolean showIndicator;
    public final ActionBarHost toggle;
    /**
     * Set after the first warning, so the missing navigation icon message is logged at most once
     * per toggle.
     */
    public boolean warned;

    public NavDrawerToggle(BookshelfActivity activity, DrawerLayout drawerLayout) {
        this.animate = true;
        this.showIndicator = true;
        this.warned = false;
        ActionBarHost actionBarContext;
        // The casts through Object let the instanceof test run even though the activity's declared
        // type does not name ActionBarOwner.
        if ((Object) activity instanceof ActionBarOwner) {
            actionBarContext = ((ActionBarProvider) (ActionBarOwner) (Object) activity).getDelegate().getDrawerDelegate();
        } else {
            actionBarContext = new ActionBarContext(activity);
        }
        this.toggle = actionBarContext;
        this.drawerLayout = drawerLayout;
        // These description resources go to setUpIndicator: menu_show while the drawer is closed
        // and menu_hide while it is open.
        this.openRes = R.string.menu_show;
        this.closeRes = R.string.menu_hide;
        this.drawable = new MenuArrowDrawable(actionBarContext.getThemedContext());
        actionBarContext.getUpIndicator();
    }

    /**
     * Takes a slide position from 0 (closed) to 1 (open). Mirroring flips only at exactly 0 or 1,
     * so values in between keep the last direction. Progress changes and invalidation happen only
     * when the value actually differs.
     */
    public final void setPosition(float f) {
        if (f == 1.0f) {
            MenuArrowDrawable drawable = this.drawable;
            if (!drawable.verticalMirror) {
                drawable.verticalMirror = true;
                drawable.invalidateSelf();
            }
        } else if (f == 0.0f) {
            MenuArrowDrawable drawable = this.drawable;
            if (drawable.verticalMirror) {
                drawable.verticalMirror = false;
                drawable.invalidateSelf();
            }
        }
        MenuArrowDrawable drawable = this.drawable;
        if (drawable.progress != f) {
            drawable.progress = f;
            drawable.invalidateSelf();
        }
    }

    public final void syncState() {
        float f;
        // 8388611 is Gravity.START, so only the drawer on the layout's start edge is checked.
        View drawer = this.drawerLayout.findDrawerWithGravity(8388611);
        if (drawer != null && this.drawerLayout.isDrawerOpen(drawer)) {
            f = 1.0f;
        } else {
            f = 0.0f;
        }
        setPosition(f);
        if (this.showIndicator) {
            MenuArrowDrawable drawerArrowDrawable = this.drawable;
            boolean isDrawerOpen;
            View openDrawer = this.drawerLayout.findDrawerWithGravity(8388611);
            if (openDrawer == null || !this.drawerLayout.isDrawerOpen(openDrawer)) {
                isDrawerOpen = false;
            } else {
                isDrawerOpen = true;
            }
            int i;
            if (isDrawerOpen) {
                i = this.closeRes;
            } else {
                i = this.openRes;
            }
            // When isNavigationVisible is false the warning is logged once, and the indicator is
            // still set below.
            if (!this.warned && !this.toggle.isNavigationVisible()) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                this.warned = true;
            }
            this.toggle.setUpIndicator(drawerArrowDrawable, i);
        }
    }

    /**
     * Example: a visible, unlocked drawer is closed, and a hidden drawer with lockMode 1 is left
     * alone. A visible drawer with lockMode 2 falls into the open branch.
     */
    public final void toggleDrawer() {
        boolean isDrawerVisible;
        int lockMode = this.drawerLayout.getDrawerLockMode(8388611);
        View drawer = this.drawerLayout.findDrawerWithGravity(8388611);
        if (drawer == null || !this.drawerLayout.isDrawerVisible(drawer)) {
            isDrawerVisible = false;
        } else {
            isDrawerVisible = true;
        }
        // 2 and 1 are the locked-open and locked-closed modes
        if (isDrawerVisible && lockMode != 2) {
            DrawerLayout drawerLayout = this.drawerLayout;
            View drawerView = drawerLayout.findDrawerWithGravity(8388611);
            // A missing start drawer throws IllegalArgumentException naming the gravity; the same
            // check guards the open branch.
            if (drawerView == null) {
                StringBuilder sb = new StringBuilder("No drawer view found with gravity ");
                String gravity = DrawerLayout.gravityToString(8388611);
                sb.append(gravity);
                throw new IllegalArgumentException(sb.toString());
            }
            drawerLayout.closeDrawer(drawerView);
        } else if (lockMode != 1) {
            DrawerLayout drawerLayout2 = this.drawerLayout;
            View drawerView2 = drawerLayout2.findDrawerWithGravity(8388611);
            if (drawerView2 == null) {
                StringBuilder sb2 = new StringBuilder("No drawer view found with gravity ");
                String gravity2 = DrawerLayout.gravityToString(8388611);
                sb2.append(gravity2);
                throw new IllegalArgumentException(sb2.toString());
            }
            drawerLayout2.openDrawer(drawerView2);
        }
    }
}
