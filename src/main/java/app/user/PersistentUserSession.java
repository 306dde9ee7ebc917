/*
 * Reports whether the user has saved tokens by checking two SharedPreferences keys.
 */
package app.user;

import android.content.SharedPreferences;

import app.intrinsics.Intrinsics;

public final class PersistentUserSession implements SessionStore {
    public final SharedPreferences preferences;

    static {
        new UserSessionMarker(0);
    }

    public PersistentUserSession(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter("preferences", preferences);
        this.preferences = preferences;
    }

    @Override // app.user.SessionStore
    public final boolean hasTokens() {
        SharedPreferences shared = this.preferences;
        // Either an access token or a refresh token is enough. The method returns false only when
        // both keys are absent.
        return shared.getString("com.talnenex.Bookshelf.user.PersistentUserSession.ACCESS_TOKEN", null) != null || shared.getString("com.talnenex.Bookshelf.user.PersistentUserSession.REFRESH_TOKEN", null) != null;
    }
}
