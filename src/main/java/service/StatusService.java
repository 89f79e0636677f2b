/*
 * Runs as a sticky foreground service whose notification reflects V2rayController.state, and
 * rebuilds that notification on demand through showStatus. Both paths go through notification(),
 * which picks the text from the state and keeps the notification ongoing unless disconnected. A
 * disconnect action is added only when connected while appInForeground is false.
 */
package service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import compat.ContextHelper;
import net.galsano.lucky.activity.MainActivity;
import v2ray.V2rayController;
import v2ray.V2rayState;

/**
 * Keeps the connection status notification. While connected and the app is in the background,
 * the notification offers a disconnect button that opens MainActivity with FROM_DISCONNECT_BTN.
 */
public final class StatusService extends Service {
    /**
     * startForeground and notify share this id, so each update replaces the same notification
     * instead of adding another.
     */
    public static final int NOTIFICATION_ID = 2;
    /**
     * Read only while building the notification, so a change shows up at the next rebuild.
     */
    public static boolean appInForeground;
    public static BroadcastReceiver connectionReceiver;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, notification(this, V2rayController.state));
        // START_STICKY asks the system to recreate the service after it is killed; intent may then
        // be null, and this method never reads it.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // No binding is offered.
        return null;
    }

    public static Notification notification(Context context, V2rayState state) {
        String text = state == V2rayState.V2RAY_CONNECTED ? "Connected" : state == V2rayState.V2RAY_CONNECTING ? "Connecting..." : "Disconnected";
        Intent open = new Intent(context, MainActivity.class);
        // Channels exist from API 26 on; older versions build without one.
        Notification.Builder builder = (Build.VERSION.SDK_INT > 25 ? new Notification.Builder(context, ContextHelper.CHANNEL_ID) : new Notification.Builder(context))
                .setSmallIcon(V2rayController.notificationIcon)
                .setContentTitle(V2rayController.applicationName)
                .setContentText(text)
                .setOngoing(state != V2rayState.V2RAY_DISCONNECTED)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        if (state == V2rayState.V2RAY_CONNECTED && !appInForeground) {
            // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task, and the
            // action string tells it the tap came from this button.
            Intent disconnect = new Intent(context, MainActivity.class).setAction("FROM_DISCONNECT_BTN")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 1, unlike the content intent's 0, keeps the two pending intents apart.
            PendingIntent pending = PendingIntent.getActivity(context, 1, disconnect, PendingIntent.FLAG_IMMUTABLE);
            // The Icon form exists from API 23 on; older versions take a resource id.
            builder.addAction((Build.VERSION.SDK_INT > 22 ? new Notification.Action.Builder(null, "Disconnect", pending)
                    : new Notification.Action.Builder(0, "Disconnect", pending)).build());
        }
        return builder.build();
    }

    /**
     * Posts directly through NotificationManager under the foreground id, replacing the service's
     * notification.
     */
    public static void showStatus(Context context, V2rayState state) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification(context, state));
    }
}
