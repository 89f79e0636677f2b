/*
 * Handles HomeFragment clicks, with the action code fixed per instance. Codes 0 and 1 both share a
 * download message, 2 opens the store page, and 3 and 4 open URLs from remote config. Codes 5 and
 * 6 open a ConnectionTimeDialog when the matching ad object exists. Codes 7 and 8 drive the main
 * button from the static HomeFragment.buttonState, and any other code opens the server list. Most
 * failures are caught and shown with CoroutineUtils.showError or logged.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import ads.FullScreenAdFlow;
import androidx.fragment.app.FragmentActivity;

import ui.dialog.UpdateDialog;

import util.ConnectionTimeDialog;

import jobs.CoroutineUtils;

import net.galsano.lucky.activity.MainActivity;

import vpn66.vpnforfree.lucky.tunnel.R;

import review.ReviewManager;

import callbacks.ErrorCallback;

import results.ResultCallback;

import garvirix.GarviRixHandler;

import config.AppConfig;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment host;

    public MainClickListener(HomeFragment homeFragment, int i) {
        this.action = i;
        this.host = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        final HomeFragment homeFragment = this.host;

        switch (this.action) {
            case 0:
            {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The shared text is the app name followed by UpdateDialog.updateUrl.
                    intent.putExtra(Intent.EXTRA_TEXT, "Download Best Free VPN :  " + homeFragment.getResources().getString(R.string.app_name) + " : " + UpdateDialog.updateUrl);
                    intent.setType("text/plain");
                    homeFragment.startActivity(intent);
                    AppConfig.logEvent("SHARE_HOME");
                } catch (Exception e) {
                    // Any failure, such as no app able to handle the intent, shows an error
                    // instead of crashing.
                    CoroutineUtils.showError(homeFragment.requireActivity());
                }

                return;
            }
            case 1:
            {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "Download Best Free VPN :  " + homeFragment.getResources().getString(R.string.app_name) + " : " + UpdateDialog.updateUrl);
                    intent.setType("text/plain");
                    homeFragment.startActivity(intent);
                    AppConfig.logEvent("SHARE_HOME");
                } catch (Exception e) {
                    CoroutineUtils.showError(homeFragment.requireActivity());
                }

                return;
            }
            case 2:
            {
                try {
                    // Without an app for the market scheme, startActivity throws and the catch
                    // shows an error.
                    Uri parse = Uri.parse("market://details?id=vpn66.vpnforfree.lucky.tunnel");

                    homeFragment.startActivity(new Intent(Intent.ACTION_VIEW, parse));
                    AppConfig.logEvent("RATE_US_SIDE_BAR");
                } catch (Exception e) {
                    CoroutineUtils.showError(homeFragment.requireActivity());
                }

                return;
            }
            case 3:
            {
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);

                    // The URL comes from the "privacy_policies_url" remote config key. An empty or
                    // invalid value fails in startActivity and lands in the catch.
                    intent2.setData(Uri.parse(AppConfig.remoteConfig.getString("privacy_policies_url")));
                    homeFragment.startActivity(intent2);
                } catch (Exception e) {
                    CoroutineUtils.showError(homeFragment.requireActivity());
                }

                return;
            }
            case 4:
            {
                try {
                    Intent intent3 = new Intent(Intent.ACTION_VIEW);

                    intent3.setData(Uri.parse(AppConfig.remoteConfig.getString("telegram_channel")));
                    homeFragment.startActivity(intent3);
                } catch (Exception e) {
                    CoroutineUtils.showError(homeFragment.requireActivity());
                }

                return;
            }
            case 5:
            {
                try {
                    // The dialog opens only when fullAddTimeReward is set. Exceptions are only
                    // logged.
                    if (homeFragment.fullAddTimeReward != null) {
                        new ConnectionTimeDialog(homeFragment.requireActivity(), 1, 900, new ErrorCallback(4));
                    }
                } catch (Exception e5) {
                    Log.e("ConnectionTimeDialog", e5.toString());
                }

                return;
            }
            case 6:
            {
                try {
                    // boostSpeedAds30 takes precedence over boostSpeedAds. When both are null, the
                    // click does nothing.
                    if (homeFragment.boostSpeedAds30 != null) {
                        new ConnectionTimeDialog(homeFragment.requireActivity(), 2, 1800, new ErrorCallback(5));
                    } else if (homeFragment.boostSpeedAds != null) {
                        new ConnectionTimeDialog(homeFragment.requireActivity(), 0, 1800, new ErrorCallback(6));
                    }
                } catch (Exception e6) {
                    Log.e("ConnectionTimeDialog", e6.toString());
                }

                return;
            }
            case 7:
            {
                // buttonState is static and shared by every HomeFragment. State 101 runs the
                // "main_before_disconnect" ad flow. State 102 goes through a ReviewManager to
                // action 3, which sets connectRequested and stops the VPN.
                int state = HomeFragment.buttonState;
                if (state == 101) {
                    homeFragment.processDialog.setMode(2);
                    new FullScreenAdFlow(homeFragment.requireContext(), homeFragment.requireActivity(), "main_before_disconnect", false, new GarviRixHandler(homeFragment));
                } else if (state == 102) {
                    new ReviewManager(homeFragment.requireActivity(), new MainActionRunnable(homeFragment, 3));
                } else {
                    try {
                        // Otherwise the preloaded before-connect ad is shown if present. If it is
                        // absent or showing it throws, connectRequested is cleared and connect
                        // runs at once.
                        ResultCallback resultCallback = ads.PreloadedAds.mainBeforeConnect;

                        if (resultCallback != null) {
                            resultCallback.show(homeFragment.requireActivity());
                        } else {
                            homeFragment.connectRequested = false;
                            homeFragment.connect();
                        }
                    } catch (Exception unused) {
                        homeFragment.connectRequested = false;
                        homeFragment.connect();
                    }
                }

                return;
            }
            case 8:
            {
                // Matches case 7 except that state 102 runs action 6, which MainActionRunnable
                // handles the same way as 3.
                int state2 = HomeFragment.buttonState;
                if (state2 == 101) {
                    homeFragment.processDialog.setMode(2);
                    new FullScreenAdFlow(homeFragment.requireContext(), homeFragment.requireActivity(), "main_before_disconnect", false, new GarviRixHandler(homeFragment));
                } else if (state2 == 102) {
                    new ReviewManager(homeFragment.requireActivity(), new MainActionRunnable(homeFragment, 6));
                } else {
                    try {
                        ResultCallback resultCallback2 = ads.PreloadedAds.mainBeforeConnect;

                        if (resultCallback2 != null) {
                            resultCallback2.show(homeFragment.requireActivity());
                        } else {
                            homeFragment.connectRequested = false;
                            homeFragment.connect();
                        }
                    } catch (Exception unused2) {
                        homeFragment.connectRequested = false;
                        homeFragment.connect();
                    }
                }

                return;
            }
            default:
            {
                // In state 101 the server list opens after a full-screen ad, with processDialog in
                // mode 1 and the fragment passed to the ConnectionTimeDialog callback. In any
                // other state ServersFragment is shown directly. SERVER_LIST is logged on both
                // paths.
                if (HomeFragment.buttonState == 101) {
                    homeFragment.processDialog.setMode(1);
                    Context context = homeFragment.requireContext();
                    FragmentActivity activity = homeFragment.requireActivity();
                    ConnectionTimeDialog serversCallback = new ConnectionTimeDialog();
                    serversCallback.fragment = homeFragment;
                    new FullScreenAdFlow(context, activity, "main_open_servers_list", false, serversCallback);
                } else {
                    ((MainActivity) homeFragment.hostActivity).showFragment(homeFragment, new ServersFragment(), "ServersFragment", false);
                }

                AppConfig.logEvent("SERVER_LIST");
                return;
            }
        }
    }
}
