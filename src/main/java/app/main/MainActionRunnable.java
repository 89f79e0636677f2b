/*
 * Runs one HomeFragment action, chosen by the integer code given at construction.
 * MainClickListener passes codes 3 and 6 through a ReviewManager. Codes 3 and 6 act the same: they
 * set connectRequested and stop the VPN. Code 5 builds a VpnRunner from the selected server's
 * config and falls back to changeServer or startVpnWithBlockedApps.
 */
package app.main;

import android.util.Base64;

import server.ConnectionState;

import org.json.JSONException;
import org.json.JSONObject;

import runner.VpnRunner;

public final class MainActionRunnable implements Runnable {
    public final HomeFragment host;
    public final int action;

    public MainActionRunnable(HomeFragment fragment, int i) {
        this.action = i;
        this.host = fragment;
    }

    @Override
    public final void run() {
        HomeFragment fragment = this.host;

        // Codes 7 and any unknown value only stop the VPN.
        switch (this.action) {
            case 0:
            {
                fragment.refreshServerInfo();

                return;
            }
            case 1:
            {
                fragment.connect();

                return;
            }
            case 2:
            {
                fragment.updateState(100);

                return;
            }
            case 3:
            {
                fragment.connectRequested = true;
                fragment.stopVpn();

                return;
            }
            case 4:
            {
                fragment.updateState(102);

                return;
            }
            case 5:
            {
                // Nothing happens unless the fragment is attached, meaning mHost is non-null and
                // mAdded is true.
                if (fragment.mHost != null && fragment.mAdded) {
                    try {
                        JSONObject jSONObject = ConnectionState.selectedServer;
                        // With no selected server, or no "vpn_server_config" key, the fragment
                        // switches servers instead of connecting.
                        if (jSONObject == null || !jSONObject.has("vpn_server_config")) {
                            fragment.changeServer();
                        } else {
                            String string = ConnectionState.selectedServer.getString("vpn_server_config");

                            // Configs shorter than 5 characters are treated as unusable.
                            if (string.length() < 5) {
                                fragment.changeServer();

                                return;
                            }

                            try {
                                // Base64.decode skips characters outside its alphabet, so a plain
                                // JSON config (starting with "{") is passed on unchanged; so is a
                                // value whose decoding throws.
                                if (!string.trim().startsWith("{")) string = new String(Base64.decode(string, Base64.DEFAULT));
                            } catch (Exception unused) {

                            }

                            try {
                                // The VpnRunner receives a PermissionResultCallback, which handles
                                // the permission result and reconnects on success.
                                fragment.vpnThreadHolder = new VpnRunner(fragment.requireActivity(), string, new PermissionResultCallback(fragment));
                            } catch (JSONException unused2) {
                                fragment.startVpnWithBlockedApps();
                            }
                        }
                    } catch (JSONException unused3) {
                        // A JSONException from reading the config takes the same fallback as a
                        // failing VpnRunner.
                        fragment.startVpnWithBlockedApps();
                    }
                }
                return;
            }
            case 6:
            {
                fragment.connectRequested = true;
                fragment.stopVpn();

                return;
            }
            case 7:
            {
                fragment.stopVpn();

                return;
            }
            default:
            {
                fragment.stopVpn();
                return;
            }
        }
    }
}
