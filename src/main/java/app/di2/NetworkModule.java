/*
 * Dagger module for HTTP. It builds a plain OkHttpClient and wraps it as the "basic" HttpClient,
 * then layers TokenRefresher on that for the "authenticated" client. It also builds a separate
 * disk-cached "cache" client and supplies the login URL and the ApiClient request template.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.api.ApiClient;
import app.api.Hosts;
import app.client.RequestExecutor;
import app.http.ApiRequest;
import app.http.HttpHeaders;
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

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetworkModule {
    /**
     * 2097152 bytes, 2 × 1024 × 1024, the size limit passed to the OkHttp disk cache.
     */
    public static final int MAX_CACHE_SIZE;

    static {
        new ModuleConstructorHelper(0);
        MAX_CACHE_SIZE = 2097152;
    }

    @Provides
    @Singleton
    public final OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return builder.build();
    }

    @Provides
    @Singleton
    @Named("basic")
    public final HttpClient provideBasicClient(OkHttpClient okHttpClient) {
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        return new NetworkFetcher(okHttpClient, new ActionBarContext());
    }

    @Provides
    @Singleton
    @Named("authenticated")
    public final HttpClient provideAuthenticatedClient(@Named("basic") HttpClient client, RequestExecutor authenticator, RefreshRequestFactory refreshRequestFactory, SessionStore userSession) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(authenticator, "authenticator");
        Intrinsics.checkNotNullParameter(refreshRequestFactory, "refreshRequestFactory");
        Intrinsics.checkNotNullParameter(userSession, "userSession");
        // The authenticated client delegates to the basic one given here, together with the
        // RequestExecutor, refresh factory and session store; ClientModule builds that
        // RequestExecutor on the basic client.
        return new TokenRefresher(client, authenticator, refreshRequestFactory, userSession);
    }

    @Provides
    @Singleton
    @Named("http-cache")
    public final File provideHttpCacheDirectory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new File(context.getFilesDir(), "http-cache");
    }

    @Provides
    @Singleton
    @Named("cache")
    public final HttpClient provideCacheClient(@Named("http-cache") File cacheDir) {
        Intrinsics.checkNotNullParameter(cacheDir, "cacheDir");
        Cache cache = new Cache(cacheDir, MAX_CACHE_SIZE);
        // A fresh builder, not the shared OkHttpClient, so this client has its own connection pool
        // and dispatcher alongside the cache.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        OkHttpClient okHttpClient = builder.build();
        return new NetworkFetcher(okHttpClient, new ActionBarContext());
    }

    @Provides
    @Singleton
    public final String provideBaseUrl() {
        // The result is the login host followed by the authorize path with response_type=code and
        // a client_id query parameter.
        return Hosts.login() + "/authorize?response_type=code&client_id=YOUR_CLIENT_ID";
    }

    @Provides
    @Singleton
    public final ApiClient provideRequestFactory() {
        HttpHeaders body = new HttpHeaders(new HashMap<>());
        // Each call starts from a new empty header map, then adds the X-client header to a GET
        // request aimed at the API host.
        return new ApiClient(new ApiRequest("GET", Hosts.api(), body, "").header("X-client", "87"));
    }

    public NetworkModule() {}
}
