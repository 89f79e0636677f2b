/*
 * Wraps three platform calls that need API 26 or 33, with no level check of its own.
 */
package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Context helpers for API 26 and 33 and later (callers check the level).
 */
public final class ContextHelper {
    public static final String CHANNEL_ID = "galsano_status";

    public static void startServiceCompat(Context context, Intent intent) {
        // Android requires the started service to call startForeground soon afterwards, or the
        // system stops it.
        context.startForegroundService(intent);
    }

    /** The connection info broadcasts come from this app only. */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static NotificationChannel createNotificationChannel() {
        // Low importance shows the status without sound; the channel still has to be registered
        // with NotificationManager before use.
        return new NotificationChannel(CHANNEL_ID, "Connection status", NotificationManager.IMPORTANCE_LOW);
    }
}
