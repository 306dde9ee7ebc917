package app.di2;

import android.content.Context;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.RequestBody;
import app.client.RequestExecutor;
import app.refresh.RefreshRequestFactory;
import app.tasks.ActionBarContext;
import app.user.SessionStore;

import auth.HttpClient;
import auth.NetworkFetcher;
import auth.TokenRefresher;

import dagger.Provides;

import java.io.File;
import java.util.HashMap;

import javax.inject.Named;
import javax.inject.Singleton;

import t8.a1_2;
import t8.c1_2;

public final class NetworkModule {
    public static final int MAX_CACHE_SIZE;

    static {
        new ModuleConstructorHelper(0);
        // 2097152 = 2 * 1024 * 1024 bytes, which is 2 MiB.
        MAX_CACHE_SIZE = 2097152;
    }

    @Provides
    @Singleton
    public final c1_2 provideOkHttpClient() {
        // Default builder settings, with no cache attached to this shared client.
        a1_2 builder = new a1_2();
        return new c1_2(builder);
    }

    @Provides
    @Singleton
    @Named("basic")
    public final HttpClient provideBasicClient(c1_2 okHttpClient) {
        a8.j_2.e("okHttpClient", okHttpClient);
        return new NetworkFetcher(okHttpClient, new ActionBarContext());
    }

    @Provides
    @Singleton
    @Named("authenticated")
    public final HttpClient provideAuthenticatedClient(@Named("basic") HttpClient client, RequestExecutor authenticator, RefreshRequestFactory refreshRequestFactory, SessionStore userSession) {
        a8.j_2.e("client", client);
        a8.j_2.e("authenticator", authenticator);
        a8.j_2.e("refreshRequestFactory", refreshRequestFactory);
        a8.j_2.e("userSession", userSession);
        return new TokenRefresher(client, authenticator, refreshRequestFactory, userSession);
    }

    @Provides
    @Singleton
    @Named("http-cache")
    public final File provideHttpCacheDirectory(Context context) {
        a8.j_2.e("context", context);
        // Under the files dir, not the cache dir. MAX_CACHE_SIZE is what bounds its growth.
        return new File(context.getFilesDir(), "http-cache");
    }

    @Provides
    @Singleton
    @Named("cache")
    public final HttpClient provideCacheClient(@Named("http-cache") File cacheDir) {
        a8.j_2.e("cacheDir", cacheDir);
        t8.l_2 cache = new t8.l_2(cacheDir, MAX_CACHE_SIZE);
        // A separate builder from the shared one, so only this client gets the disk cache.
        a1_2 builder = new a1_2();
        builder.k = cache;
        c1_2 okHttpClient = new c1_2(builder);
        return new NetworkFetcher(okHttpClient, new ActionBarContext());
    }

    @Provides
    @Singleton
    public final String provideBaseUrl() {
        return "https://login.reader.example/authorize?response_type=code&client_id=YOUR_CLIENT_ID";
    }

    @Provides
    @Singleton
    public final ApiClient provideRequestFactory() {
        RequestBody body = new RequestBody(new HashMap<>());
        // Template request: GET to the base host, an empty header map body, an empty last
        // argument, plus the X-client header.
        return new ApiClient(new ApiRequest("GET", "https://api.reader.example", body, "").header("X-client", "87"));
    }

    public NetworkModule() {}
}
