/*
 * The id picks a module method. Every get first fetches the user details and the directory from
 * their providers, then returns the module's result after a null check.
 */
package app.di2;

import app.user.UserDetails;

import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

/** Id 0 gives the bookmark store, id 1 the user preferences; both from the user details and a directory. */
public final class UserCompositeProviderFactory implements Provider {
    public final UserModule module;
    public final Provider userDetailsProvider;
    public final Provider directoryProvider;
    public final int id;

    public UserCompositeProviderFactory(UserModule module, Provider userDetailsProvider, Provider directoryProvider, int id) {
        this.module = module;
        this.userDetailsProvider = userDetailsProvider;
        this.directoryProvider = directoryProvider;
        this.id = id;
    }

    @Override
    public final Object get() {
        // Both providers are queried on every get, before the switch, whatever the id.
        UserDetails userDetails = (UserDetails) userDetailsProvider.get();
        File directory = (File) directoryProvider.get();
        switch (id) {
            case 0:
                // checkNotNullFromProvides throws NullPointerException if the module returns null.
                return Preconditions.checkNotNullFromProvides(module.provideBookmarkRegistry(userDetails, directory));
            // Any id other than 0, not only 1, yields the user preferences.
            default:
                return Preconditions.checkNotNullFromProvides(module.provideUserPreferences(userDetails, directory));
        }
    }
}
