/*
 * Provider for NetworkModule bindings that need one upstream provider, with id deciding both the
 * binding and what that provider must supply. Id 0 builds the "basic" client from an OkHttpClient,
 * 1 builds the "cache" client from a File, and other ids build the http-cache directory from a
 * Context.
 */
package app.di2;

import dagger.internal.Preconditions;

import android.content.Context;

import auth.HttpClient;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ClientProviderFactory implements Provider {
    public final Provider provider;
    public final NetworkModule module;
    public final int id;

    public ClientProviderFactory(NetworkModule networkModule, Provider provider, int i) {
        this.id = i;
        this.module = networkModule;
        this.provider = provider;
    }

    /**
     * Only ids 0 and 1 reach here through get(); its default branch serves id 1.
     */
    public final HttpClient provideClient() {
        int i = this.id;
        NetworkModule networkModule = this.module;
        Provider provider = this.provider;
        switch (i) {
            case 0:
                OkHttpClient okHttpClient = (OkHttpClient) provider.get();
                HttpClient basicClient = networkModule.provideBasicClient(okHttpClient);
                Preconditions.checkNotNullFromProvides(basicClient);
                return basicClient;
            default:
                File file = (File) provider.get();
                HttpClient cacheClient = networkModule.provideCacheClient(file);
                Preconditions.checkNotNullFromProvides(cacheClient);
                return cacheClient;
        }
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0: {
                return provideClient();
            }
            case 1: {
                return provideClient();
            }
            default: {
                // Casting the provider's value to Context throws ClassCastException if this
                // factory was wired with another provider for this id.
                File directory = module.provideHttpCacheDirectory((Context) provider.get());
                Preconditions.checkNotNullFromProvides(directory);
                return directory;
            }
        }
    }
}
