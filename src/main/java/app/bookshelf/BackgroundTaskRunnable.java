/*
 * Runs one of three jobs, chosen by mode: a library-updated toast on the activity, showing the
 * soft keyboard for a view, or refreshing a stored installation entry. The target field holds
 * whatever the chosen mode needs and is cast inside each branch, so mode and target type must
 * match. In the refresh path the entry is read while holding InstallationManager.LOCK and a
 * ProcessLock. It is then registered or given a fresh token outside those locks. It is written
 * back under the same pair of locks before listeners, the cached id and the manager's
 * notifications are updated.
 */
package app.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import compat.InsetsCompat;
import compat.WindowInsetsHelper;
import androidx.core.content.ContextCompat;

import shared.Iterators;
import timing.AppOptions;
import locks.ProcessLock;
import installations.InstallationException;
import installations.InstallationManager;
import installations.TokenManager;
import entries.InstallationEntry;
import entries.InstallationEntryImpl;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class BackgroundTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 is the toast, 1 the keyboard, and any other value the
     * installation refresh.
     */
    public final int mode;
    /**
     * Cast in run() to BookshelfActivity, View or InstallationManager, according to mode.
     */
    public final Object target;
    /**
     * In mode 1, true tries a window insets controller before the InputMethodManager fallback. In
     * the refresh branch, true skips the early return for a still-valid token.
     */
    public final boolean flag;

    public BackgroundTaskRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.flag = false;
    }

    /**
     * This constructor always builds a mode 0 toast job around the activity.
     */
    public BackgroundTaskRunnable(boolean flag, BookshelfActivity bookshelfActivity) {
        this.mode = 0;
        this.flag = flag;
        this.target = bookshelfActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                BookshelfActivity activity = (BookshelfActivity) this.target;
                if (this.flag) {
                    Toast.makeText(activity, activity.getString(R.string.toast_library_updated), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.toast_library_updated), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                View view = (View) this.target;
                if (this.flag) {
                    InsetsCompat controller = null;
                    // Below API 30 an InsetsCompat is built from the window of the activity found
                    // through the context chain. From API 30 the helper obtains the controller
                    // from the view itself.
                    if (Build.VERSION.SDK_INT < 30) {
                        // look for the hosting activity behind any context wrappers
                        for (Context context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context)
                                .getBaseContext()) {
                            if (context instanceof Activity) {
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    controller = new InsetsCompat(window, view);
                                }
                                // The walk stops at the first Activity even when it has no window;
                                // controller then stays null and the code falls through to
                                // InputMethodManager.
                                break;
                            }
                        }
                    } else {
                        controller = WindowInsetsHelper.getController(view);
                    }
                    // Returning here means the InputMethodManager path below runs only when flag
                    // is false or no controller was found.
                    if (controller != null) {
                        controller.impl.showIme();
                        return;
                    }
                }
                Context context = view.getContext();
                // SHOW_IMPLICIT asks for the keyboard without forcing it on screen.
                ContextCompat.getSystemService(context, InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            default: {
                InstallationManager manager = (InstallationManager) this.target;
                boolean forceRefresh = this.flag;
                InstallationEntry entry;
                // app.checkNotDeleted() runs before each store access. The read holds both
                // InstallationManager.LOCK and the lock from ProcessLock.acquire, and the write at
                // the end takes the same pair in the same order.
                synchronized (InstallationManager.LOCK) {
                    AppOptions app = manager.app;
                    app.checkNotDeleted();
                    ProcessLock lock = ProcessLock.acquire(app.context);
                    try {
                        entry = manager.store.read();
                    } finally {
                        if (lock != null) {
                            lock.release();
                        }
                    }
                }
                InstallationEntry updated;
                try {
                    // Status 5 or 3 goes to register; any other status either keeps the current
                    // token or fetches a new one.
                    if (entry.statusCode() == 5 || entry.statusCode() == 3) {
                        updated = manager.register(entry);
                    } else {
                        if (!forceRefresh) {
                            if (!TextUtils.isEmpty(((InstallationEntryImpl) entry).token)) {
                                long createdAt = ((InstallationEntryImpl) entry).tokenCreatedAt;
                                // expiresIn is added to tokenCreatedAt and compared with the
                                // current time converted to seconds. Example: a token created at
                                // 1000 with expiresIn 3600 gives 4600; at now = 4000 with buffer B
                                // the method returns early whenever 4600 >= 4000 + B.
                                long expiresAt = ((InstallationEntryImpl) entry).expiresIn + createdAt;
                                TimeUnit unit = TimeUnit.MILLISECONDS;
                                // the token stays valid beyond the refresh buffer
                                if (expiresAt >= unit.toSeconds(System.currentTimeMillis()) + TokenManager.EXPIRY_BUFFER) {
                                    // This early return skips the write, the listener check and
                                    // every notification.
                                    return;
                                }
                            }
                        }
                        updated = manager.fetchToken(entry);
                    }
                } catch (InstallationException e) {
                    manager.notifyFailure();
                    return;
                }
                synchronized (InstallationManager.LOCK) {
                    AppOptions app = manager.app;
                    app.checkNotDeleted();
                    ProcessLock lock = ProcessLock.acquire(app.context);
                    try {
                        // The updated entry is persisted before any of the listener, cache or
                        // notification steps below.
                        manager.store.write(updated);
                    } finally {
                        if (lock != null) {
                            lock.release();
                        }
                    }
                }
                synchronized (manager) {
                    // Listeners are only looked at when the id differs between the entry read and
                    // the updated one.
                    if (manager.listeners.size() != 0
                            && !TextUtils.equals(((InstallationEntryImpl) entry).id, ((InstallationEntryImpl) updated).id)) {
                        Iterator iterator = manager.listeners.iterator();
                        if (iterator.hasNext()) {
                            // reaching a listener always fails
                            Iterators.accept(iterator.next());
                            throw null;
                        }
                    }
                }
                // Status 4 caches the new id on the manager under the manager's own monitor, the
                // same one used for the listener check.
                if (updated.statusCode() == 4) {
                    String id = ((InstallationEntryImpl) updated).id;
                    synchronized (manager) {
                        manager.cachedId = id;
                    }
                }
                // Status 5, and statuses 1 and 2, end in notifyFailure; every other status hands
                // the updated entry to notifyUpdated.
                if (updated.statusCode() == 5) {
                    new InstallationException();
                    manager.notifyFailure();
                } else if (updated.statusCode() != 2 && updated.statusCode() != 1) {
                    manager.notifyUpdated(updated);
                } else {
                    new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.");
                    manager.notifyFailure();
                }
                return;
            }
        }
    }
}
