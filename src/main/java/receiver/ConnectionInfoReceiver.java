/*
 * Turns each connection-info broadcast into one of three effects, chosen by code. Code 2 stores
 * the state in V2rayController and code 16 redraws the status notification through StatusService.
 * Any other code treats owner as a HomeFragment and refreshes its button state, timer and speed
 * texts. The STATE extra is read before the branch, so every role works from the same value.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.continuation.ContinuationUtils;
import app.main.HomeFragment;
import service.StatusService;
import v2ray.V2rayController;
import v2ray.V2rayState;

/**
 * Receiver of the "galsano_CONNECTION_INFO" broadcasts (extras STATE, DURATION: seconds
 * left, UPLOAD_SPEED and DOWNLOAD_SPEED: bytes per second). Code 2 keeps the app's copy of the
 * state, 15 updates the home screen, 16 the status notification.
 */
public final class ConnectionInfoReceiver extends BroadcastReceiver {
    public final int code;
    public final Object owner;

    public ConnectionInfoReceiver(int code) {
        this(code, null);
    }

    /**
     * owner is read only in the home-screen branch, where it is cast to HomeFragment; the
     * one-argument constructor leaves it null, which is enough for codes 2 and 16.
     */
    public ConnectionInfoReceiver(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        V2rayState state = (V2rayState) intent.getSerializableExtra("STATE");
        if (code == 2) {
            V2rayController.state = state;
        } else if (code == 16) {
            StatusService.showStatus(context, state);
        } else {
            HomeFragment fragment = (HomeFragment) owner;
            // Maps the enum to the button codes that StateUpdateTask uses: connected is 101,
            // connecting is 102, and anything else, null included, is 100.
            fragment.updateState(state == V2rayState.V2RAY_CONNECTED ? 101 : state == V2rayState.V2RAY_CONNECTING ? 102 : 100);
            int left = intent.getIntExtra("DURATION", 0);
            // Splits the seconds into hours, minutes and seconds; for example 3725 gives 3725/3600
            // = 1, 3725/60%60 = 2 and 3725%60 = 5, and a missing extra gives 0 for all three.
            fragment.connectTimeText.setText(ContinuationUtils.padTwoDigits(left / 3600) + ":"
                    + ContinuationUtils.padTwoDigits(left / 60 % 60) + ":" + ContinuationUtils.padTwoDigits(left % 60));
            fragment.uploadText.setText(ContinuationUtils.formatBytes(intent.getLongExtra("UPLOAD_SPEED", 0), true));
            fragment.downloadText.setText(ContinuationUtils.formatBytes(intent.getLongExtra("DOWNLOAD_SPEED", 0), true));
            // A stop that asked for a reconnect connects again once the tunnel is down.
            if (state == V2rayState.V2RAY_DISCONNECTED && fragment.connectRequested) {
                // Cleared before connect() so that a second disconnected broadcast does not
                // trigger another connect.
                fragment.connectRequested = false;
                fragment.connect();
            }
        }
    }
}
