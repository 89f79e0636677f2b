/*
 * Binds through the API 29 overload, so the connection callbacks run on the given executor; the
 * return value tells whether binding started.
 */
package compat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/** API 29 bindService whose connection callbacks run on executor. */
public final class ServiceBindCompat {
    public static boolean bindService(int flags, Context context, Intent intent, ServiceConnection connection, Executor executor) {
        return context.bindService(intent, flags, executor, connection);
    }
}
