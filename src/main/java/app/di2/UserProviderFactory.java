/*
 * Each get() call runs one UserModule method, chosen by id, on whatever the single wrapped
 * provider yields, and returns its result. Ids 0 and 1 cast that value to SharedPreferences, and
 * the other ids cast it to Context, so a provider of the wrong type throws a ClassCastException.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import app.user.SessionStore;
import app.user.UserDetails;

import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

/**
 * Id 0 gives the user details and id 1 the session, both from the shared preferences; id 2 the
 * bookmarks directory and id 3 the preferences directory, both from the Context.
 */
public final class UserProviderFactory implements Provider {
    public final UserModule module;
    public final Provider provider;
    public final int id;

    public UserProviderFactory(UserModule module, Provider provider, int id) {
        this.module = module;
        this.provider = provider;
        this.id = id;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0: {
                UserDetails userDetails = module.provideUserDetails((SharedPreferences) provider.get());
                // checkNotNullFromProvides throws if the module returned null, so a caller of
                // get() never receives null.
                return Preconditions.checkNotNullFromProvides(userDetails);
            }
            case 1: {
                SessionStore session = module.provideUserSession((SharedPreferences) provider.get());
                return Preconditions.checkNotNullFromProvides(session);
            }
            case 2: {
                File directory = module.provideBookmarksDirectory((Context) provider.get());
                return Preconditions.checkNotNullFromProvides(directory);
            }
            // Every id other than 0, 1 or 2 lands here, so an unexpected id yields the preferences
            // directory instead of failing.
            default: {
                File directory = module.providePreferencesDirectory((Context) provider.get());
                return Preconditions.checkNotNullFromProvides(directory);
            }
        }
    }
}
