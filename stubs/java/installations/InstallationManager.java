// Stand-in for Firebase Installations' installation manager, which no registry serves; only the members this code calls.
package installations;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import entries.InstallationEntry;
import locking.ProcessLock;
import timing.AppOptions;

public final class InstallationManager {
    public static final Object lock = new Object();
    public static final Object LOCK = lock;

    public AppOptions appOptions;
    public AppOptions app;
    public ProcessLock store;
    public Executor executor;
    public final Set<Object> listeners = new HashSet<>();
    public String cachedId;

    public String createId(InstallationEntry entry) {
        return null;
    }

    public void updateEntry(InstallationEntry entry) {
    }

    /**
     * Returns the entry unchanged and contacts no server in this stub, unlike Firebase
     * Installations, which registers the installation with its backend service.
     */
    public InstallationEntry register(InstallationEntry entry) throws InstallationException {
        return entry;
    }

    public InstallationEntry fetchToken(InstallationEntry entry) throws InstallationException {
        return entry;
    }

    public void notifyFailure() {
    }

    public void notifyUpdated(InstallationEntry entry) {
    }
}
