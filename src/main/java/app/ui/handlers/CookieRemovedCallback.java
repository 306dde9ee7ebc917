/*
 * Completion callback for CookieManager.removeSessionCookies; the value it receives is a Boolean
 * telling whether any cookie was removed.
 */
package app.ui.handlers;

import android.webkit.ValueCallback;

import com.talnenex.Bookshelf.activity.LoginActivity;

public final class CookieRemovedCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object o) {
        Boolean removed = (Boolean) o;
        int initial = LoginActivity.initialValue;
    }
}
