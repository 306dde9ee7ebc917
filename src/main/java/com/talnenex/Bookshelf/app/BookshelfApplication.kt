/*
 * Application subclass that builds the dependency component once, in onCreate, from eleven newly
 * made modules; AppModule is the only one given the application itself.
 */
package com.talnenex.Bookshelf.app

import android.app.Application

import app.di.AppComponent
import app.di2.AppModule
import app.di2.ClientModule
import app.di2.EventModule
import app.di2.FacebookModule
import app.di2.LibraryModule
import app.di2.NetworkModule
import app.di2.PresenterModule
import app.di2.ReaderModule
import app.di2.RequestModule
import app.di2.StorageModule
import app.di2.UserModule

class BookshelfApplication : Application() {

    /** The application's component, built in onCreate; also read as [appComponent]. */
    var component: AppComponent? = null

    val appComponent: AppComponent?
        get() = component

    override fun onCreate() {
        super.onCreate()
        // component stays null until this runs, so anything that reads appComponent before
        // onCreate gets null.
        component = AppComponent(AppModule(this), ClientModule(), RequestModule(), StorageModule(), EventModule(),
            NetworkModule(), FacebookModule(), LibraryModule(), ReaderModule(), PresenterModule(), UserModule())
    }
}
