/*
 * Dagger module that builds the singleton RequestService from the authenticated client, the
 * ApiClient template and a RetryPolicy.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import app.api.ApiClient;
import app.request.RequestService;
import app.request.RetryPolicy;

import auth.HttpClient;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

public final class RequestModule {
    @Provides
    @Singleton
    public final RequestService provideRequestService(@Named("authenticated") HttpClient httpClient, ApiClient requestFactory) {
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(requestFactory, "requestFactory");
        // The RetryPolicy is created here and not injected, so no other binding shares it.
        return new RequestService(httpClient, requestFactory, new RetryPolicy());
    }
}
