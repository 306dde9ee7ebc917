/*
 * Keeps listeners tied to a view's window attachment, for one of three owner kinds chosen by type:
 * 0 is a MenuPopup, 1 is a SubMenuPopup, and any other value is an AccessibilityView. For the two
 * menu kinds, nothing happens on attach; on detach the owner's global layout listener comes off
 * its ViewTreeObserver and this listener unregisters itself from the view. For the accessibility
 * kind, the owner's listener is added to its manager on attach and removed on detach.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import app.ui.accessibility.AccessibilityCompat;
import app.ui.compat.ViewCompat;
import app.ui.views.AccessibilityView;

public final class MultiAttachListener implements View.OnAttachStateChangeListener {

    public final int type;
    /**
     * Must be an instance of the class that type selects, or the casts below throw
     * ClassCastException.
     */
    public final Object activity;


    public MultiAttachListener(int type, Object activity) {
        this.type = type;
        this.activity = activity;
    }


    @Override
    public final void onViewAttachedToWindow(View v) {
        switch (type) {
            case 0:
            case 1:
                // Menu owners need no work on attach; all their cleanup happens on detach.
                break;
            default: {
                final AccessibilityView self = (AccessibilityView) activity;
                if (self.listener != null) {
                    if (self.manager != null) {
                        // Registration needs the listener, the manager and an attached owner view;
                        // if any is missing, nothing is added.
                        if (ViewCompat.isAttachedToWindow(self)) {
                            AccessibilityCompat.addListener(self.manager, self.listener);
                        }
                    }
                }
            }
        }
    }


    @Override
    public final void onViewDetachedFromWindow(View v) {
        switch (type) {
            case 0:
            case 1:
                // Remove the layout listener once the view is detached
                ViewTreeObserver observer;
                ViewTreeObserver.OnGlobalLayoutListener layoutListener;
                if (type == 0) {
                    observer = ((MenuPopup) activity).observer;
                    layoutListener = ((MenuPopup) activity).layoutListener;
                }
                else {
                    observer = ((SubMenuPopup) activity).observer;
                    layoutListener = ((SubMenuPopup) activity).layoutListener;
                }
                if (observer != null) {
                    // A ViewTreeObserver that is no longer alive throws when used, so a fresh one
                    // is taken from v and stored back on the owner before the removal.
                    if (!observer.isAlive()) {
                        observer = v.getViewTreeObserver();
                        if (type == 0) {
                            ((MenuPopup) activity).observer = observer;
                        }
                        else {
                            ((SubMenuPopup) activity).observer = observer;
                        }
                    }
                    observer.removeGlobalOnLayoutListener(layoutListener);
                }
                // Removing itself means a menu owner runs this cleanup for one detach only.
                v.removeOnAttachStateChangeListener(this);
                return;
            default: {
                final AccessibilityView self = (AccessibilityView) activity;
                if (self.listener != null) {
                    if (self.manager != null) {
                        // Unlike attach, removal does not check whether the owner is still
                        // attached.
                        AccessibilityCompat.removeListener(self.manager, self.listener);
                    }
                }
            }
        }

    }
}
