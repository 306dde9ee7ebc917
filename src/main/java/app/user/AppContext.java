/*
 * Bundles the library controller, user details, preferences store and session store into one
 * object. The constructor rejects a null for any of the four before storing it. Because the fields
 * are final, the bundle cannot be pointed at other objects after it is created.
 */
package app.user;

import app.catalog.LibraryController;
import app.intrinsics.Intrinsics;

public final class AppContext {
    public final LibraryController library;
    public final UserDetails userDetails;
    public final UserPreferencesStore userPreferences;
    public final SessionStore userSession;

    public AppContext(LibraryController libraryController, UserDetails userDetails, UserPreferencesStore userPreferencesStore, SessionStore sessionStore) {
        Intrinsics.checkNotNullParameter("library", libraryController);
        Intrinsics.checkNotNullParameter("userDetails", userDetails);
        Intrinsics.checkNotNullParameter("userPreferences", userPreferencesStore);
        Intrinsics.checkNotNullParameter("userSession", sessionStore);
        this.library = libraryController;
        this.userDetails = userDetails;
        this.userPreferences = userPreferencesStore;
        this.userSession = sessionStore;
    }
}
