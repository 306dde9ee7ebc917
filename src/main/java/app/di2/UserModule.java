/*
 * Dagger module for per-user state. UserDetails and SessionStore are persisted in
 * SharedPreferences, and the bookmark and preference stores each pair UserDetails with their own
 * directory under the files directory. It also builds a UserDependencies service on the
 * authenticated client and an AppContext that combines the library, user details, preferences and
 * session.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.ApiClient;
import app.catalog.LibraryController;
import app.user.AppContext;
import app.user.BookmarkStore;
import app.user.JsonUserPreferences;
import app.user.PersistentUserDetails;
import app.user.PersistentUserSession;
import app.user.SessionStore;
import app.user.UserDependencies;
import app.user.UserDetails;
import app.user.UserPreferencesStore;

import auth.HttpClient;

import dagger.Provides;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

public final class UserModule {
    @Provides
    @Singleton
    public final AppContext provideBookmarks(LibraryController library, UserDetails userDetails, UserPreferencesStore userPreferences, SessionStore userSession) {
        Intrinsics.checkNotNullParameter(library, "library");
        Intrinsics.checkNotNullParameter(userDetails, "userDetails");
        Intrinsics.checkNotNullParameter(userPreferences, "userPreferences");
        Intrinsics.checkNotNullParameter(userSession, "userSession");
        // AppContext receives the library controller, so building it requires the whole
        // LibraryModule chain, including the authenticated client.
        return new AppContext(library, userDetails, userPreferences, userSession);
    }

    @Provides
    @Singleton
    @Named("bookmarksDirectory")
    public final File provideBookmarksDirectory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Example: files directory /f gives /f/bookmarks; preferences use /f/preferences, so the
        // two stores never share a directory.
        return new File(context.getFilesDir(), "bookmarks");
    }

    @Provides
    @Singleton
    public final BookmarkStore provideBookmarkRegistry(UserDetails userDetails, @Named("bookmarksDirectory") File bookmarksDirectory) {
        Intrinsics.checkNotNullParameter(userDetails, "userDetails");
        Intrinsics.checkNotNullParameter(bookmarksDirectory, "bookmarksDirectory");
        // A new holder per store lets the same UserDetails point each store at its own directory.
        UserDetailsHolder detailsHolder = new UserDetailsHolder(userDetails, bookmarksDirectory);
        return new BookmarkStore(detailsHolder);
    }

    @Provides
    @Singleton
    public final UserPreferencesStore provideUserPreferences(UserDetails userDetails, @Named("preferencesDirectory") File preferencesDirectory) {
        Intrinsics.checkNotNullParameter(userDetails, "userDetails");
        Intrinsics.checkNotNullParameter(preferencesDirectory, "preferencesDirectory");
        UserDetailsHolder detailsHolder = new UserDetailsHolder(userDetails, preferencesDirectory);
        // Built as JsonUserPreferences but returned as UserPreferencesStore, so callers only see
        // the interface.
        return new JsonUserPreferences(detailsHolder);
    }

    @Provides
    @Singleton
    @Named("preferencesDirectory")
    public final File providePreferencesDirectory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new File(context.getFilesDir(), "preferences");
    }

    @Provides
    @Singleton
    public final UserDetails provideUserDetails(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        // UserDetails and SessionStore both take the injected SharedPreferences, so they share one
        // file when that binding is the one from AppModule.
        return new PersistentUserDetails(preferences);
    }

    @Provides
    @Singleton
    public final UserDependencies provideUserPreferencesService(@Named("authenticated") HttpClient httpClient, ApiClient requestFactory, UserDetails userDetails) {
        // Built on the authenticated client, which itself needs RequestExecutor and SessionStore;
        // ClientModule's LoginManager then takes this UserDependencies.
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(requestFactory, "requestFactory");
        Intrinsics.checkNotNullParameter(userDetails, "userDetails");
        return new UserDependencies(httpClient, requestFactory, userDetails);
    }

    @Provides
    @Singleton
    public final SessionStore provideUserSession(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        return new PersistentUserSession(preferences);
    }

    public UserModule() {}
}
