/*
 * Supplies a saved-state Bundle in one of two modes chosen by the constructor: for an activity it
 * returns an empty bundle, and for a registry it returns the tracked class names under the
 * classes_to_restore key.
 */
package app.tasks;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import app.intrinsics.NullChecks;
import state.StateProvider;
import state.StateRegistry;

/** Saves state either for an activity (kind 0) or for the set of classes to restore (kind 1). */
public final class StateSaver implements StateProvider {

    public final Object data;
    public final int kind;
    public StateSaver(ActionBarProvider activity) {
        this.kind = 0;
        this.data = activity;
    }

    public StateSaver(StateRegistry registry) {
        this.kind = 1;
        NullChecks.checkParameter("registry", registry);
        this.data = new LinkedHashSet();

        // Registers inside the constructor, so from then on the registry can call saveState for
        // this key.
        registry.registerProvider("androidx.savedstate.Restarter", this);
    }

    @Override // StateProvider
    public final Bundle saveState() {
        int i = this.kind;
        Object data = this.data;
        switch (i) {
            case 0:
                Bundle bundle = new Bundle();
                ((ActionBarProvider) data).getDelegate().getClass();
                return bundle;
            default:

                Bundle bundle2 = new Bundle();
                // Copying into an ArrayList keeps the LinkedHashSet's insertion order, since
                // putStringArrayList needs a list rather than a set.
                bundle2.putStringArrayList("classes_to_restore", new ArrayList((Set) data));

                return bundle2;
        }
    }

}
