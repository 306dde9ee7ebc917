// Stand-in for Firebase's cross-process file lock and the entry store read under it, which no registry serves; only the members this code calls.
package locking;

import android.content.Context;

import entries.InstallationEntry;

public final class ProcessLock {
    public static ProcessLock acquire(Context context) {
        return null;
    }

    public void release() {
    }

    public InstallationEntry readEntry() {
        return null;
    }

    public void writeEntry(InstallationEntry entry) {
    }

    public InstallationEntry read() {
        return null;
    }

    public void write(InstallationEntry entry) {
    }
}
