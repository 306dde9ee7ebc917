/*
 * Provider for NetworkModule bindings that need no inputs: id 0 yields the base URL string, 1 the
 * OkHttpClient and any other id the ApiClient, each checked non-null before return.
 */
package app.di2;

import dagger.internal.Preconditions;

import app.api.ApiClient;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkProviderFactory implements Provider {
    public final NetworkModule module;
    public final int id;

    public NetworkProviderFactory(NetworkModule networkModule, int i) {
        this.id = i;
        this.module = networkModule;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0: {
                String provideBaseUrl = this.module.provideBaseUrl();
                Preconditions.checkNotNullFromProvides(provideBaseUrl);
                return provideBaseUrl;
            }
            case 1: {
                // Calls provideOkHttpClient on each get(), so each call returns a new OkHttpClient
                // with default settings.
                OkHttpClient okHttpClient = this.module.provideOkHttpClient();
                Preconditions.checkNotNullFromProvides(okHttpClient);
                return okHttpClient;
            }
            default: {
                ApiClient provideRequestFactory = this.module.provideRequestFactory();
                Preconditions.checkNotNullFromProvides(provideRequestFactory);
                return provideRequestFactory;
            }
        }
    }
}
