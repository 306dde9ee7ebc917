/*
 * Provider that asks AppModule for one object chosen by id: 0 yields the Application, and any
 * other id yields the Context, which is the same object.
 */
package app.di2;

import dagger.internal.Preconditions;

import android.app.Application;
import android.content.Context;

import javax.inject.Provider;

public final class ApplicationContextProvider implements Provider {
    public final AppModule module;
    public final int id;

    public ApplicationContextProvider(AppModule appModule, int i) {
        this.id = i;
        this.module = appModule;
    }

    @Override
    public final Object get() {
        int i = this.id;
        AppModule appModule = this.module;
        switch (i) {
            case 0:
                Application provideApplication = appModule.provideApplication();
                // Throws a NullPointerException if the module returned null, so callers never
                // receive null.
                Preconditions.checkNotNullFromProvides(provideApplication);
                return provideApplication;
            default:
                Context provideContext = appModule.provideContext();
                Preconditions.checkNotNullFromProvides(provideContext);
                return provideContext;
        }
    }
}
