/*
 * Runs the VPN as a foreground service: onStartCommand either starts the core with the config
 * carried by the intent or stops everything. startLoop and stopLoop are the core's setup and
 * shutdown steps, so tunnel and handler state are changed both by start/stop and by those
 * callbacks. A tick on the main looper counts down the static connectionTime and publishes speeds.
 * stop always clears the tick, the core and the foreground state.
 */
package garvirix;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.net.InetAddress;
import java.util.ArrayList;

import libv2ray.Libv2ray;
import libv2ray.V2RayPoint;
import server.ConnectionState;
import service.StatusService;
import v2ray.V2rayCommand;
import v2ray.V2rayController;
import v2ray.V2rayState;

/**
 * The V2Ray VPN service. START_SERVICE hands the config to the core, whose setup builds the tunnel
 * (without the excluded apps) through controller; STOP_SERVICE stops the core. While connected the
 * remaining connectionTime counts down each second and the state is broadcast as
 * "galsano_CONNECTION_INFO"; at zero the connection stops.
 */
public final class V2RayVPNService extends VpnService {
    /** Seconds left for the connection; rewarded ads add to it. */
    public static int connectionTime = ConnectionState.defaultConnectionTime;
    /** The core's socket and loop control; this service while the core runs. */
    public V2RayVPNService controller;
    /**
     * Created on each start; stop sets it back to null after stopping its loop.
     */
    public V2RayPoint core;
    /**
     * The established tun interface; null before startLoop and after stopLoop.
     */
    public ParcelFileDescriptor tunnel;
    /**
     * Package names to keep out of the tunnel; null when the intent carries none.
     */
    public ArrayList<String> blockedApps;
    public String title;
    /**
     * Ticks are posted to the main looper, so tick and publish run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the tick that was posted.
     */
    public final Runnable tick = this::tick;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Anything other than START_SERVICE, including a null intent, stops the service; == works
        // because the extra is an enum constant.
        if (intent != null && intent.getSerializableExtra("COMMAND") == V2rayCommand.START_SERVICE) {
            start(intent);
        } else {
            stop();
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    final void start(Intent intent) {
        title = intent.getStringExtra("TITLE");
        blockedApps = intent.getStringArrayListExtra("BLOCKED_APPS");
        // The notification and a CONNECTING broadcast go out before the core exists, so both carry
        // zero speeds.
        startForeground(StatusService.NOTIFICATION_ID, StatusService.notification(this, V2rayState.V2RAY_CONNECTING));
        publish(V2rayState.V2RAY_CONNECTING, 0, 0);
        controller = this;
        core = Libv2ray.newV2RayPoint(new GarviRixHandler(this), false);
        // The config is set before runLoop starts the core.
        core.configureFileContent = intent.getStringExtra("CONFIG");
        try {
            core.runLoop(false);
        } catch (Exception e) {
            Log.e(V2RayVPNService.class.getSimpleName(), "start failed => ", e);
            // A failed start tears down the foreground state and broadcasts DISCONNECTED.
            stop();
        }
    }

    /** The core's setup: the tunnel is built and the countdown starts. */
    public final void startLoop() throws Exception {
        Builder builder = new Builder().setSession(String.valueOf(title)).setMtu(1500)
                .addAddress(InetAddress.getByName("26.26.26.1"), 30)
                .addRoute(InetAddress.getByName("0.0.0.0"), 0);
        // A null list is treated as empty, so no app is excluded.
        for (String app : blockedApps == null ? new ArrayList<String>() : blockedApps) {
            try {
                builder.addDisallowedApplication(app);
            } catch (Exception notExcluded) { // not installed, or no package service to check it
                Log.w(V2RayVPNService.class.getSimpleName(), "not excluded: " + app);
            }
        }
        tunnel = builder.establish();
        publish(V2rayState.V2RAY_CONNECTED, 0, 0);
        // The first tick comes one second after connecting, and each tick reposts itself.
        handler.postDelayed(tick, 1000);
    }

    public final boolean protectSocket(int socket) {
        return protect(socket);
    }

    /** The core's shutdown: the countdown ends and the tunnel closes. */
    public final void stopLoop() throws Exception {
        // Cancels the countdown before closing, so no tick runs against a closed tunnel.
        handler.removeCallbacks(tick);
        // The null check lets stopLoop run even when no tunnel was built.
        if (tunnel != null) tunnel.close();
        tunnel = null;
    }

    final void stop() {
        try {
            // Errors while stopping are only logged, so the remaining teardown still runs.
            if (core != null) core.stopLoop();
        } catch (Exception e) {
            Log.e(V2RayVPNService.class.getSimpleName(), "stop failed => ", e);
        }
        core = null;
        // Removed here as well, so the countdown ends even when no core was created.
        handler.removeCallbacks(tick);
        publish(V2rayState.V2RAY_DISCONNECTED, 0, 0);
        stopForeground(true);
        stopSelf();
    }

    final void tick() {
        // Pre-decrement: with connectionTime 1, this tick reaches 0 and stops, and the time is
        // reset to the default for the next connection.
        if (--connectionTime <= 0) {
            connectionTime = ConnectionState.defaultConnectionTime;
            stop();
            return;
        }
        // queryStats gives the bytes since its previous call: the speed of the last second.
        publish(V2rayState.V2RAY_CONNECTED, core.queryStats("proxy", "uplink"), core.queryStats("proxy", "downlink"));
        handler.postDelayed(tick, 1000);
    }

    final void publish(V2rayState state, long upload, long download) {
        // The static state is set before broadcasting, so readers of V2rayController.state agree
        // with the broadcast.
        V2rayController.state = state;
        // setPackage limits delivery to this app's receivers; DURATION is the number of seconds
        // left.
        sendBroadcast(new Intent("galsano_CONNECTION_INFO").setPackage(getPackageName())
                .putExtra("STATE", state).putExtra("DURATION", connectionTime)
                .putExtra("UPLOAD_SPEED", upload).putExtra("DOWNLOAD_SPEED", download));
    }
}
