/*
 * Checks that the config parses as JSON, then starts a worker thread whose only job is to post to
 * the UI thread. There the fragment starts the VPN, unless stopped was set before the posted task
 * ran.
 */
package runner;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.PermissionResultCallback;

/**
 * A connect attempt: the config must be V2Ray JSON (else JSONException), then a background thread
 * starts the tunnel for the callback's fragment unless the attempt was stopped first.
 */
public class VpnRunner {
    public volatile boolean stopped;
    public Object thread;

    public VpnRunner(Activity activity, String config, PermissionResultCallback callback) throws JSONException {
        // The parse result is discarded; a malformed config throws before any thread starts.
        new JSONObject(config);
        Thread worker = new Thread(() -> activity.runOnUiThread(() -> {
            // stopped is volatile, so a stop written from another thread is seen here.
            if (!stopped) callback.host.startVpnWithBlockedApps();
        }));
        thread = worker;
        worker.start();
    }
}
