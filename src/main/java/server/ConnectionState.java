/*
 * Holds the selected server as a static JSON object, along with a default connection time of 1800
 * seconds. Constructing with a flag points the settings, the remote config and the server list at
 * the loaded config. It then fills selectedServer from saved preferences, the current selection,
 * or selectServer, in that order. A JSON error on any of these paths leaves no server selected.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

import config.AppConfig;
import prefs.Prefs;

/**
 * The selected server and the connection defaults. Built once the app data is loaded: it takes
 * the servers and settings from the config and restores the saved selection, keeps the one in
 * use, or picks one only when there is none.
 */
public final class ConnectionState {
    public static JSONObject selectedServer;
    public static int defaultConnectionTime = 1800;

    public ConnectionState() {
    }

    /**
     * restore is false when the app was opened from the notification's disconnect button:
     * the server in use stays selected.
     */
    public ConnectionState(boolean restore) {
        AppConfig.settings = AppConfig.config;
        AppConfig.remoteConfig = AppConfig.config;
        AppConfig.servers = AppConfig.config.optJSONArray("servers");
        // With restore false, an existing selection is kept and the preferences are not read.
        if (!restore && selectedServer != null) {
            return;
        }
        try {
            String saved = Prefs.get("selected_server", null);
            // A saved selection wins even over the server currently in use.
            selectedServer = saved != null ? new JSONObject(saved)
                    : selectedServer != null ? selectedServer
                    : selectServer(AppConfig.settings.getJSONObject("server_setting_details"), AppConfig.servers);
        } catch (JSONException e) {
            selectedServer = null;
        }
    }

    /**
     * server_select_mode "random" picks another server at random; any other mode takes the one
     * after the current selection, wrapping, or the first when none is selected.
     */
    public static JSONObject selectServer(JSONObject settings, JSONArray servers) throws JSONException {
        int current = -1;
        // Servers are matched by their full JSON text, so a server whose fields changed counts as
        // not selected; with duplicates, the last match wins.
        for (int i = 0; selectedServer != null && i < servers.length(); i++) {
            if (servers.getJSONObject(i).toString().equals(selectedServer.toString())) current = i;
        }
        int count = servers.length();
        // With nothing selected, current is -1 and next is 0; with current 2 of 3 servers, next
        // wraps to 0. An empty server list throws ArithmeticException here.
        int next = (current + 1) % count;
        if (settings.optString("server_select_mode").equals("random") && count > 1) {
            // Draws among the servers other than the current one: for 4 servers with current 1,
            // nextInt(3) gives 0 to 2, and the step below shifts 1 or 2 up to 2 or 3, so index 1
            // is never chosen.
            next = new Random().nextInt(count - (current < 0 ? 0 : 1));
            if (current >= 0 && next >= current) next++;
        }
        return servers.getJSONObject(next);
    }
}
