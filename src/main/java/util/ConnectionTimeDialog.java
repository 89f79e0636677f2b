/*
 * In its four-argument form it shows the add-time dialog at construction and wires the OK, cancel
 * and close buttons to listeners that receive this object. In its no-argument form it acts as an
 * ad callback that opens the server list. That callback form needs fragment set before
 * handleResult runs, since both callback methods read it.
 */
package util;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.main.HomeFragment;
import app.main.ServersFragment;
import callbacks.ErrorCallback;
import callbacks.ServiceCallback;
import net.galsano.lucky.activity.MainActivity;
import results.ResultCallback;
import ui.dialog.AddTimeClickListener;
import ui.dialog.CloseClickListener;
import vpn66.vpnforfree.lucky.tunnel.R;
import widget.AppDialog;

/**
 * Two roles. The 4-argument instance is the add-time dialog: OK starts the reward flow of its mode
 * (0 boost_speed_ads, 1 full_add_time_reward, 2 boost_speed_ads_30), cancel and the close button
 * dismiss it. The no-argument instance is the "main_open_servers_list" ad callback: the server
 * list opens once the ad closes, or at once when none loaded.
 */
public final class ConnectionTimeDialog implements ServiceCallback {
    /**
     * Set only by the four-argument constructor.
     */
    public Object dialog;
    public HomeFragment fragment;

    public ConnectionTimeDialog() {
    }

    public ConnectionTimeDialog(FragmentActivity activity, int mode, int seconds, ErrorCallback reward) {
        AppDialog shown = new AppDialog(activity);
        dialog = shown;
        shown.setContentView(R.layout.dialog_add_time);
        ((TextView) shown.findViewById(R.id.dat_title)).setText("Watch an ad to add " + seconds / 60 + " minutes");
        shown.findViewById(R.id.dat_ok).setOnClickListener(new AddTimeClickListener(this, activity, mode, reward, seconds));
        // Cancel and close share one listener class, told apart by codes 0 and 1.
        shown.findViewById(R.id.dat_cancel).setOnClickListener(new CloseClickListener(this, 0));
        shown.findViewById(R.id.dat_close).setOnClickListener(new CloseClickListener(this, 1));
        shown.show();
    }

    @Override
    public final void handleResult(boolean success, ResultCallback ad) {
        // The progress dialog closes in both outcomes; when no ad loaded, the server list opens
        // straight away.
        fragment.processDialog.dismiss();
        if (success) ad.show(fragment.requireActivity());
        else onAdDismissed();
    }

    @Override
    public final void onAdDismissed() {
        ((MainActivity) fragment.hostActivity).showFragment(fragment, new ServersFragment(), "ServersFragment", false);
    }
}
