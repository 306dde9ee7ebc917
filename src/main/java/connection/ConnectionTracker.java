/*
 * Keeps one shared tracker that binds and unbinds Android services and records which
 * ServiceConnection objects it has bound. bind refuses components whose package is in the stopped
 * state. It passes GuardedServiceConnection instances straight to Context.bindService and records
 * every other connection in a concurrent map keyed by the connection itself. That entry is removed
 * again when the bind fails or throws. unbind looks up the recorded connection, unbinds it and
 * clears its entry, and it discards the exceptions unbindService may raise.
 */
package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import base.GuardedServiceConnection;
import base.Preconditions;

import util.ContextHelper;

public final class ConnectionTracker {
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();
    public final ConcurrentHashMap connections;

    private ConnectionTracker() {
        this.connections = new ConcurrentHashMap();
    }

    /**
     * Double-checked locking: the volatile field lets readers skip the lock once set, and the
     * second check under the lock stops two racing threads from each creating an instance.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        Preconditions.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        // Only non-guarded connections that bind recorded take this branch, and they are unbound
        // through the stored value; the finally clears the entry even if unbindService throws
        // something not caught here.
        if (!(serviceConnection instanceof GuardedServiceConnection) && this.connections.containsKey(serviceConnection)) {
            try {
                try {
                    context.unbindService((ServiceConnection) this.connections.get(serviceConnection));
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                }
                return;
            } finally {
                this.connections.remove(serviceConnection);
            }
        }
        // Guarded or unrecorded connections are unbound directly, with the same exceptions
        // swallowed.
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
        }
    }

    public final boolean bind(Context context, String description, Intent intent, ServiceConnection serviceConnection, int flags) {
        boolean bindService;
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                if ((ContextHelper.of(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (serviceConnection instanceof GuardedServiceConnection) {
            return context.bindService(intent, serviceConnection, flags);
        }
        ConcurrentHashMap connections = this.connections;
        // Key and value are the same object, so a non-null result that is a different object means
        // an equal but distinct connection was already recorded; it is only logged and the bind
        // still proceeds.
        ServiceConnection existing = (ServiceConnection) connections.putIfAbsent(serviceConnection, serviceConnection);
        if (existing != null && serviceConnection != existing) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, description, intent.getAction()));
        }
        try {
            bindService = context.bindService(intent, serviceConnection, flags);
        } catch (Throwable t) {
            // The two-argument remove drops the entry only if it still maps to an equal
            // connection, then the original throwable is rethrown.
            connections.remove(serviceConnection, serviceConnection);
            throw t;
        }
        if (bindService) {
            return true;
        }
        // A refused bind is untracked again, so a later unbind falls through to the direct path.
        connections.remove(serviceConnection, serviceConnection);
        return false;
    }
}
