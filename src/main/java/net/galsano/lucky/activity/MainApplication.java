/*
 * Sets up process-wide state once the process starts, before any activity runs. It stores the
 * instance and an analytics handle in statics, opens the preferences behind Prefs, and copies
 * assets. It also sets V2rayController's notification icon and name, registers receivers for the
 * galsano_CONNECTION_INFO broadcast, and creates a notification channel on API 26 and up.
 */
package net.galsano.lucky.activity;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.os.Build;

import app.continuation.ContinuationUtils;

import prefs.Prefs;

import com.google.firebase.analytics.FirebaseAnalytics;

import receiver.ConnectionInfoReceiver;


import service.StatusService;

import net.galsano.lucky.utils.OneUtils;

import compat.ContextHelper;

import vpn66.vpnforfree.lucky.tunnel.R;

import v2ray.V2rayController;

public class MainApplication extends Application {
    public static MainApplication instance;
    public static FirebaseAnalytics analytics;


    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // Reading the field makes sure OneUtils is initialized early
        int loaded = OneUtils.loaded;
        analytics = FirebaseAnalytics.getInstance(this);

        // Prefs must be set before any activity reads Prefs.preferences or Prefs.editor.
        Prefs.preferences = getSharedPreferences("galsano_PREF_V1", MODE_PRIVATE);
        Prefs.editor = Prefs.preferences.edit();
        ContinuationUtils.copyAssets(this);
        V2rayController.notificationIcon = R.drawable.ic_notification;
        V2rayController.applicationName = "66 VPN";
        // This receiver is kept only in a local variable; it stays registered after onCreate
        // returns.
        ConnectionInfoReceiver connectionStatusReceiver = new ConnectionInfoReceiver(2);

        // On API 33 and up registration goes through the compat helper; older versions call
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT >= 33)
            ContextHelper.registerReceiverCompat(this, connectionStatusReceiver, new IntentFilter("galsano_CONNECTION_INFO"));
        else
            registerReceiver(connectionStatusReceiver, new IntentFilter("galsano_CONNECTION_INFO"));
        ContinuationUtils.copyAssets(this);

        // Unlike the local receiver above, this one is kept in a static field, so it can be
        // reached after onCreate; it is registered only while that field is null.
        if (StatusService.connectionReceiver == null) {
            StatusService.connectionReceiver = new ConnectionInfoReceiver(16, this);
            if (Build.VERSION.SDK_INT >= 33)
                ContextHelper.registerReceiverCompat(this, StatusService.connectionReceiver,
                       new IntentFilter("galsano_CONNECTION_INFO"));
            else
                registerReceiver(StatusService.connectionReceiver,
                        new IntentFilter("galsano_CONNECTION_INFO"));
        }

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = ContextHelper.createNotificationChannel();
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // If getSystemService returns null, no channel is created and startup continues.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
    }


}
