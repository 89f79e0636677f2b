/*
 * Builds the start intent for the V2Ray service and starts the service in the way the API level
 * requires.
 */
package vpn;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;

import garvirix.V2RayVPNService;
import v2ray.V2rayCommand;
import v2ray.V2rayController;

/**
 * Starts the V2Ray VPN service with the server's title, its config and the excluded apps.
 */
public final class ChannelUtils {
    public static void startVpn(Context context, String title, String config, ArrayList<String> blockedApps) {
        Intent intent = new Intent(context, V2RayVPNService.class)
                .putExtra("COMMAND", V2rayCommand.START_SERVICE)
                .putExtra("TITLE", title)
                .putExtra("CONFIG", config)
                .putStringArrayListExtra("BLOCKED_APPS", blockedApps);
        // Recorded before the start call, so the active config is known while the service is still
        // coming up.
        V2rayController.activeConfig = config;
        // From API 26 on, startForegroundService is used, which obliges the service to call
        // startForeground soon; older versions use plain startService.
        if (Build.VERSION.SDK_INT > 25) context.startForegroundService(intent);
        else context.startService(intent);
    }
}
