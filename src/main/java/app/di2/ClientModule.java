package app.di2;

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
        a8.j_2.e("client", client);
        return new RequestExecutor(client);
    }

    @Provides
    @Singleton
    public final LoginManager provideAuthenticatorService(RequestExecutor authenticator, SessionStore userSession, UserDependencies userDetailsReader) {
        a8.j_2.e("authenticator", authenticator);
        a8.j_2.e("userSession", userSession);
        a8.j_2.e("userDetailsReader", userDetailsReader);
        return new LoginManager(authenticator, userSession, userDetailsReader);
    }
}
