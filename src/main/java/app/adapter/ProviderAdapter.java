/*
 * Each get supplies a new RefreshRequestFactory built from the ApiClient that the wrapped provider
 * returns.
 */
package app.adapter;

import app.api.ApiClient;
import app.refresh.RefreshRequestFactory;

import javax.inject.Provider;

/** Id 0: a token request factory over the provided request template. */
public final class ProviderAdapter implements Provider {
    public final Provider provider;
    public final int id;

    public ProviderAdapter(Provider provider, int id) {
        this.provider = provider;
        this.id = id;
    }

    @Override
    public final Object get() {
        // The provider is asked again on every call, and a result of another type fails the cast.
        return new RefreshRequestFactory((ApiClient) provider.get());
    }
}
