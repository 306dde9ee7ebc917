/*
 * Holds one slot for each module type that AppComponent's constructor takes; all slots start null
 * and are set directly, since the fields are public.
 */
package app.di;

import app.di2.AppModule;
import app.di2.ClientModule;
import app.di2.EventModule;
import app.di2.FacebookModule;
import app.di2.LibraryModule;
import app.di2.NetworkModule;
import app.di2.PresenterModule;
import app.di2.ReaderModule;
import app.di2.RequestModule;
import app.di2.StorageModule;
import app.di2.UserModule;

public final class ComponentBuilder {
    public AppModule appModule;
    /**
     * Field names do not match their types (this one holds a ClientModule), so go by the declared
     * type when assigning.
     */
    public ClientModule networkModule;
    public RequestModule storageModule;
    public StorageModule authModule;
    public EventModule eventModule;
    public NetworkModule cacheModule;
    public FacebookModule syncModule;
    public LibraryModule settingsModule;
    public ReaderModule analyticsModule;
    public PresenterModule workerModule;
    public UserModule databaseModule;

    /**
     * The int is never read; the constructor only delegates to the private no-argument one.
     */
    public ComponentBuilder(int marker) {
        this();
    }

    private ComponentBuilder() {
    }
}
