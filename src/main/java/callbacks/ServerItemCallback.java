/*
 * Handles a tap on a server: it stores the choice in memory and in preferences, returns to the
 * home screen, then has the home screen refresh and continue.
 */
package callbacks;

import androidx.activity.result.ActivityResult;

import org.json.JSONObject;

import android.app.Activity;

import app.main.PermissionResultCallback;
import app.main.ServersFragment;
import net.galsano.lucky.activity.MainActivity;
import prefs.Prefs;
import server.ConnectionState;

/**
 * Code 18, a server row tapped: it becomes the saved selected_server, the list closes to the home
 * screen showing it, and the home screen connects to it through serverSelectListener.
 */
public final class ServerItemCallback {
    public final int code;
    public final ServersFragment fragment;

    public ServerItemCallback(int code, ServersFragment fragment) {
        this.code = code;
        this.fragment = fragment;
    }

    public final void onServerSelected(JSONObject server) {
        ConnectionState.selectedServer = server;
        // The server is saved as its JSON text.
        Prefs.put("selected_server", server.toString());
        // Precondition: the home screen's listener must already be set before any tap reaches this
        // point.
        PermissionResultCallback home = ServersFragment.serverSelectListener;
        ((MainActivity) fragment.hostActivity).handleBackNavigation();
        home.host.refreshServerInfo();
        // A RESULT_OK with null data is handed over as if an activity had returned success.
        home.onActivityResult(new ActivityResult(Activity.RESULT_OK, null));
    }
}
