/*
 * Provider for two module methods that take the same HTTP client and API client; the id picks
 * which module method receives them.
 */
package app.tasks;

import app.api.ApiClient;
import app.di2.ReaderModule;
import app.di2.RequestModule;

import auth.HttpClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/** Id 10: the request service (RequestModule); id 11: the notification reader (ReaderModule). */
public final class DualProviderFactory implements Provider {
    public final Object module;
    public final Provider clientProvider;
    public final Provider apiProvider;
    public final int id;

    public DualProviderFactory(Object module, Provider clientProvider, Provider apiProvider, int id) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.apiProvider = apiProvider;
        this.id = id;
    }

    @Override
    public final Object get() {
        // Both dependencies are fetched before the switch, so each get() calls both providers
        // whatever the id.
        HttpClient client = (HttpClient) clientProvider.get();
        ApiClient api = (ApiClient) apiProvider.get();
        switch (id) {
            case 10:
                return Preconditions.checkNotNullFromProvides(((RequestModule) module).provideRequestService(client, api));
            // Any id other than 10 reaches here, so the module must then be a ReaderModule.
            default:
                return Preconditions.checkNotNullFromProvides(((ReaderModule) module).provideReader(client, api));
        }
    }
}
