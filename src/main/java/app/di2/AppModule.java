/*
 * Dagger module that exposes the one Application it is built with, both as Application and as
 * Context, and derives the app's SharedPreferences from it.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import dagger.Provides;

import javax.inject.Singleton;

public final class AppModule {
    public final Application application;

    public AppModule(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");
        this.application = app;
    }

    @Provides
    @Singleton
    public final Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    public final Context provideContext() {
        // Returns the same Application object as provideApplication, so Context injections get the
        // application context.
        return application;
    }

    @Provides
    @Singleton
    public final SharedPreferences provideSharedPreferences(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // Example: package x.y gives the file x.y_preferences, the name the platform's default
        // preferences file uses.
        String name = application.getPackageName() + "_preferences";
        SharedPreferences prefs = application.getSharedPreferences(name, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "getDefaultSharedPreferences(application)");
        return prefs;
    }
}
