/*
 * An Action that, when invoked, calls reportFullyDrawn on the held activity and returns null.
 */
package androidx.activity;

import function.Action;

public final class f_2 implements Action {
    public final ComponentActivity f;

    public f_2(ComponentActivity componentActivity) {
        this.f = componentActivity;
    }

    @Override
    public final Object invoke() {
        this.f.reportFullyDrawn();
        return null;
    }
}
