/*
 * Wraps Context service binding and unbinding in a single shared instance that remembers tracked
 * connections. bindInternal stores each tracked ServiceConnection as both key and value in the
 * concurrent map, and unbindService reads that entry and then removes it. UntrackedConnection
 * instances skip the map on both paths. bindService passes the caller's class name and a null
 * executor, so it always binds through plain Context.bindService.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.Objects;

import compat.ServiceBindCompat;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import service.UntrackedConnection;

import wrappers.PackageManagerWrappers;

public final class ServiceConnectionTracker {
    /**
     * Guards the one-time creation in getInstance.
     */
    public static final Object lock;
    public static volatile ServiceConnectionTracker instance;
    /**
     * Maps each tracked connection to the object stored for it by putIfAbsent in bindInternal.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    static {
        lock = new Object();
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance has
     * been published.
     */
    public static ServiceConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceConnectionTracker();
                }
            }
        }

        ServiceConnectionTracker s = instance;

        Objects.requireNonNull(s, "null reference");

        return s;
    }

    public final boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int i) {
        return bindInternal(context, context.getClass().getName(), intent, serviceConnection, i, null);
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        // A tracked connection is unbound through its stored map value. Untracked or unknown
        // connections are passed straight to Context.unbindService.
        if (!(serviceConnection instanceof UntrackedConnection)
                && connections.containsKey(serviceConnection)) {
            try {
                ServiceConnection serviceConnection2 = (ServiceConnection) connections.get(serviceConnection);
                try {
                    context.unbindService(serviceConnection2);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                    // Ignored: the connection may already be unbound.
                }
            } finally {
                // The entry is removed even when unbinding throws an exception that is not caught
                // above.
                connections.remove(serviceConnection);

            }
        } else {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e2) {
                // Ignored: the connection may already be unbound.
            }
        }
    }

    /**
     * callerName is used only in the duplicate-binding warning. On SDK 29 and above, a non-null executor
     * binds through ServiceBindCompat; otherwise the plain Context.bindService is used.
     */
    public final boolean bindInternal(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        ComponentName componentName = intent.getComponent();

        if (componentName != null) {
            String packageName = componentName.getPackageName();
            try {
                // Binding is refused when the target package is stopped. An unknown package name
                // falls through and binding is still attempted.
                if ((PackageManagerWrappers.of(context).getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");

                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {

            }
        }

        // Untracked connections are bound without touching the map, so unbindService later takes
        // its direct path for them.
        if (serviceConnection instanceof UntrackedConnection) {
            return (Build.VERSION.SDK_INT < 29 || executor == null)
                    ? context.bindService(intent, serviceConnection, i)
                    : ServiceBindCompat.bindService(i, context, intent, serviceConnection, executor);
        }

        // putIfAbsent keeps the first stored object for equal keys and returns it, so binding the
        // same object again is silent.
        ServiceConnection putIfAbsent = (ServiceConnection) connections.putIfAbsent(serviceConnection, serviceConnection);

        // The warning fires only when an equal but different connection object already holds the
        // entry.
        if (putIfAbsent != null && serviceConnection != putIfAbsent) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, callerName, intent.getAction()));
        }

        boolean bindService;
        try {
            bindService = (Build.VERSION.SDK_INT < 29 || executor == null)
                    ? context.bindService(intent, serviceConnection, i)
                    : ServiceBindCompat.bindService(i, context, intent, serviceConnection, executor);
        } catch (Throwable th) {
            // The two-argument remove deletes the entry only if it still maps to this object, so
            // an earlier equal connection's entry stays. The exception is then rethrown.
            connections.remove(serviceConnection, serviceConnection);

            throw th;
        }

        // A refused bind also drops the entry, so a later unbindService for it goes through the
        // direct path.
        if (!bindService) {
            connections.remove(serviceConnection, serviceConnection);

            return false;
        }

        return bindService;
    }
}
