/*
 * When a context becomes available, prepares the host's activity delegate, consumes the state
 * saved under the appcompat key from the host's registry, then finishes delegate setup, in that
 * order.
 */
package app.tasks;

import listeners.ContextAvailableListener;

public final class AppCompatRestoreCallback implements ContextAvailableListener {
    public final ActionBarProvider host;

    public AppCompatRestoreCallback(ActionBarProvider actionBarProvider) {
        this.host = actionBarProvider;
    }

    @Override // ContextAvailableListener
    public final void onContextAvailable() {
        ActionBarProvider actionBarProvider = this.host;
        ActivityDelegate delegate = actionBarProvider.getDelegate();
        delegate.prepare();
        actionBarProvider.savedState.registry.consume("androidx:appcompat");
        delegate.finishSetup();
    }
}
