/*
 * Abstract contract for registering all attributions or one trigger Uri, with a shared EMPTY
 * instance.
 */
package app.attribution;

import android.net.Uri;

public abstract class AttributionRegistrar {
    public static final NoOpRegistrar EMPTY = new NoOpRegistrar(0);

    public abstract c5.d_2 registerAll();
    public abstract c5.d_2 registerTrigger(Uri trigger);
}
