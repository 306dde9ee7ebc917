/*
 * Each get() call casts the held module to the class that the id implies and passes it the values
 * of the three providers. The providers are read in first, second, third order, and only inside
 * the chosen case. If the module or a provided value does not match the id, a ClassCastException
 * is thrown.
 */
package app.factory;

import android.content.Context;

import app.api.ApiClient;
import app.client.RequestExecutor;
import app.di2.ClientModule;
import app.di2.StorageModule;
import app.di2.UserModule;
import app.user.SessionStore;
import app.user.UserDependencies;
import app.user.UserDetails;

import auth.HttpClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A provider built from three others. Id 5: the login manager (ClientModule); id 6: the cover
 * image service (StorageModule); id 7: the user-details reader (UserModule).
 */
public final class TripleProviderFactory implements Provider {
    /**
     * Typed Object because one factory class serves three different module classes.
     */
    public final Object module;
    public final Provider first;
    public final Provider second;
    public final Provider third;
    public final int id;

    public TripleProviderFactory(Object module, Provider first, Provider second, Provider third, int id) {
        this.module = module;
        this.first = first;
        this.second = second;
        this.third = third;
        this.id = id;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 5:
                return Preconditions.checkNotNullFromProvides(((ClientModule) module).provideAuthenticatorService(
                    (RequestExecutor) first.get(), (SessionStore) second.get(), (UserDependencies) third.get()));
            case 6:
                return Preconditions.checkNotNullFromProvides(((StorageModule) module).provideCoverImageService(
                    (HttpClient) first.get(), (ApiClient) second.get(), (Context) third.get()));
            // Every id other than 5 and 6 falls through to here, so for those ids the module must
            // be a UserModule.
            default:
                return Preconditions.checkNotNullFromProvides(((UserModule) module).provideUserPreferencesService(
                    (HttpClient) first.get(), (ApiClient) second.get(), (UserDetails) third.get()));
        }
    }
}
