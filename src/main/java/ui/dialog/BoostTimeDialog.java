/*
 * Wraps a non-cancelable waiting dialog shown while a rewarded ad loads, filled with the IP and
 * title from ConnectionState.selectedServer and a fixed description. The dialog field is typed
 * Object and cast at each use; the no-argument constructor leaves it null, which dismissIfShowing
 * tolerates.
 */
package ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import org.json.JSONException;

import server.ConnectionState;
import sync.Monitor;
import vpn66.vpnforfree.lucky.tunnel.R;
import widget.AppDialog;

public final class BoostTimeDialog {
    public Object dialog;

    public BoostTimeDialog() {
    }

    /**
     * Throws JSONException when the selected server lacks a "vpn_server_ip" string and the IP view exists.
     */
    public BoostTimeDialog(Activity activity) throws JSONException {
        this.dialog = new AppDialog(activity);
        ((AppDialog) this.dialog).setContentView(R.layout.dialog_boost_time);
        TextView textView = (TextView) ((AppDialog) this.dialog).findViewById(R.id.dbt_ip);
        TextView textView2 = (TextView) ((AppDialog) this.dialog).findViewById(R.id.dbt_title);
        TextView textView3 = (TextView) ((AppDialog) this.dialog).findViewById(R.id.dbt_description);
        ((AppDialog) this.dialog).setCancelable(false);
        // Each view is filled only if the layout contains it; a missing vpn_server_en_title also
        // throws JSONException.
        if (textView != null) {
            textView.setText(ConnectionState.selectedServer.getString("vpn_server_ip"));
        }
        if (textView2 != null) {
            textView2.setText(ConnectionState.selectedServer.getString("vpn_server_en_title"));
        }
        if (textView3 != null) {
            textView3.setText("Enjoy watching the video until you reach the reward time! Exiting before then won't affect the remaining time.");
        }
    }

    public final void dismissIfShowing() {
        Object current = this.dialog;
        if (((AppDialog) current) != null && ((AppDialog) current).isShowing()) {
            ((AppDialog) this.dialog).dismiss();
        }
    }

    /**
     * The cast needs dialog to hold a Monitor; an instance built from an Activity holds an
     * AppDialog, for which the cast throws ClassCastException.
     */
    public final void lockDialog() {
        // only acquires and releases the monitor
        synchronized ((Monitor) this.dialog) {
        }
    }
}
