/*
 * Dagger module for login: it wraps the "basic" HttpClient in a RequestExecutor and builds a
 * LoginManager from that executor, the SessionStore and UserDependencies; both bindings are
 * singletons.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import app.client.LoginManager;
import app.client.RequestExecutor;
import app.user.SessionStore;
import app.user.UserDependencies;

import auth.HttpClient;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

public final class ClientModule {
    @Provides
    @Singleton
    public final RequestExecutor provideAuthenticatedService(@Named("basic") HttpClient client) {
        Intrinsics.checkNotNullParameter(client, "client");
        return new RequestExecutor(client);
    }

    @Provides
    @Singleton
    public final LoginManager provideAuthenticatorService(RequestExecutor authenticator, SessionStore userSession, UserDependencies userDetailsReader) {
        Intrinsics.checkNotNullParameter(authenticator, "authenticator");
        Intrinsics.checkNotNullParameter(userSession, "userSession");
        Intrinsics.checkNotNullParameter(userDetailsReader, "userDetailsReader");
        return new LoginManager(authenticator, userSession, userDetailsReader);
    }
}
