/*
 * Drives the connect, disconnect, cancel and connection-timer flows from the home screen. open()
 * rewrites the configs of the first two servers, saves them and opens home. It then either keeps
 * the preloaded ad or clears it and makes VPN permission already held. vpnIntent() and vpn() catch
 * the intent the app sent to V2RayVPNService and run that service in Robolectric, so home reaches
 * its connected state. Tests then click controls, answer dialogs and move the looper clock,
 * checking buttonState, connectionTime, toasts and notifications.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static app.main.HomeFragment.buttonState;
import static garvirix.V2RayVPNService.connectionTime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import ads.AdServices;
import app.main.HomeFragment;
import garvirix.V2RayVPNService;
import net.galsano.lucky.activity.MainActivity;
import net.galsano.lucky.activity.MainApplication;
import service.StatusService;
import v2ray.V2rayCommand;
import vpn66.vpnforfree.lucky.tunnel.R;

public class ConnectionTest extends AppHarness {
    /**
     * B64 is this same text in Base64; vpn() expects CONFIG to equal CFG either way, so a Base64
     * server config reaches the service decoded.
     */
    static final String CFG = "{\"outbounds\":[{\"tag\":\"proxy\",\"protocol\":\"vmess\"}]}";
    static final String B64 = Base64.getEncoder().encodeToString(CFG.getBytes());
    HomeFragment home;
    MainActivity act;

    /** Home: the first server has cfg, the second B64; with the preloaded ad, or without and permission held. */
    void open(boolean ad, String cfg) throws Exception {
        config().getJSONArray("servers").getJSONObject(0).put("vpn_server_config", cfg);
        config().getJSONArray("servers").getJSONObject(1).put("vpn_server_config", B64);
        save();
        home = home();
        act = (MainActivity) home.requireActivity();
        // Both branches first wait until the ad is loaded, so they start from the same state; the
        // ad-free branch removes it afterwards.
        waitFor(() -> ads.PreloadedAds.mainBeforeConnect != null);
        if (ad) return;
        ads.PreloadedAds.mainBeforeConnect = null;
        // A null prepare result makes VpnService.prepare report permission as held, so no
        // permission activity is started.
        ShadowVpnService.setPrepareResult(null);
    }

    void click(int id) {
        home.rootView.findViewById(id).performClick();
        idle();
    }

    String text(int id) { return ((TextView) home.rootView.findViewById(id)).getText().toString(); }

    /**
     * Moves the main looper clock, running delayed work such as the per-second countdown the timer
     * tests rely on.
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next intent the app sent to the V2Ray service. */
    static Intent vpnIntent() {
        // Held in a one-element array because the lambda may only capture effectively final
        // locals.
        Intent[] found = {null};
        waitFor(() -> {
            // Each poll moves the clock a second and takes one recorded service start; starts of
            // other services are dropped until a V2RayVPNService intent turns up.
            idleFor(1);
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (i != null && i.getComponent().getClassName().equals(V2RayVPNService.class.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the V2Ray service from the app's START_SERVICE intent: home shows connected. */
    static V2RayVPNService vpn(String title) {
        Intent start = vpnIntent();
        assertEquals(title, start.getStringExtra("TITLE"));
        assertEquals(CFG, start.getStringExtra("CONFIG"));
        // The app's own intent is delivered with flags 0 and start id 1; the disconnect test later
        // hands the stop intent over with id 2.
        V2RayVPNService vpn = Robolectric.buildService(V2RayVPNService.class, start).create().startCommand(0, 1).get();
        idle();
        assertEquals(101, buttonState);
        return vpn;
    }

    /** Connects directly with a plain config. */
    V2RayVPNService connected() throws Exception {
        open(false, CFG);
        // With the ad cleared and permission held, this one click goes straight to 102 and a
        // service start.
        click(R.id.connect_layout2);
        assertEquals(102, buttonState);
        return vpn("Germany");
    }

    AlertDialog answerYes(String question) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, ((TextView) prompt.findViewById(R.id.dyn_tv_description)).getText().toString());
        prompt.findViewById(R.id.dyn_btn_yes).performClick();
        idle();
        return prompt;
    }

    void addTime(int timer, int button) {
        click(timer);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    @Test
    public void connectsThroughAdAndGrantedPermissionWithBase64Config() throws Exception {
        // The user's blocked app, stored under key "0", comes first in the service's blockedApps,
        // ahead of com.example.banking, which this test does not add.
        RuntimeEnvironment.getApplication().getSharedPreferences("blockedAppList", 0).edit().putString("0", "com.example.mail").commit();
        open(true, B64);
        click(R.id.connect_layout);
        assertEquals(102, buttonState);
        // With the ad kept, the click starts the permission activity for result; prepare is made
        // to succeed only after that, before the result is delivered.
        Intent ask = shadowOf(act).getNextStartedActivityForResult().intent;
        ShadowVpnService.setPrepareResult(null);
        shadowOf(act).receiveResult(ask, Activity.RESULT_OK, null);
        V2RayVPNService vpn = vpn("Germany");
        assertEquals(Arrays.asList("com.example.mail", "com.example.banking"), vpn.blockedApps);
        // The default 1800 seconds shows as 00:30:00, and with no traffic yet both rates read
        // zero.
        assertEquals("00:30:00", text(R.id.tv_connect_time));
        assertEquals("0.0 B/s", text(R.id.upload_txt));
        assertEquals("0.0 B/s", text(R.id.download_txt));
        assertEquals(View.VISIBLE, home.timerLayout.getVisibility());
    }

    @Test
    public void refusedPermissionReturnsTo100() throws Exception {
        open(true, CFG);
        click(R.id.connect_layout);
        // Cancelling the permission screen ends the attempt: a toast and buttonState back at 100.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Permission not granted.", ShadowToast.getTextOfLatestToast());
        assertEquals(100, buttonState);
    }

    @Test
    public void disconnectsAfterAdAndPrompt() throws Exception {
        V2RayVPNService vpn = connected();
        click(R.id.connect_layout);
        AlertDialog prompt = answerYes("Do you want to disconnect?");
        Intent stop = vpnIntent();
        // Stopping goes through the same service as a COMMAND extra, which is handed to the
        // running instance by hand.
        assertEquals(V2rayCommand.STOP_SERVICE, stop.getSerializableExtra("COMMAND"));
        vpn.onStartCommand(stop, 0, 2);
        idle();
        assertEquals(100, buttonState);
        assertNull(vpn.core);
        assertFalse(prompt.isShowing());
    }

    @Test
    public void cancelWhileConnectingResetsTimeAndAsksReconnect() throws Exception {
        open(false, CFG);
        click(R.id.connect_layout);
        // A small time is set mid-connect so that the reset to 1800 after the cancel can be seen.
        connectionTime = 5;
        click(R.id.connect_layout2);
        AlertDialog prompt = answerYes("Do you want to stop connecting?");
        assertEquals(1800, connectionTime);
        assertTrue(home.connectRequested);
        assertFalse(prompt.isShowing());
    }

    @Test
    public void rewardsAddTimeFailureToastsCancelAndCloseDismiss() throws Exception {
        connected();
        // Timer 15 adds 900 seconds (1800 to 2700) and timer 30 adds 1800 (2700 to 4500).
        addTime(R.id.timer_15, R.id.dat_ok);
        assertEquals(2700, connectionTime);
        addTime(R.id.timer_30, R.id.dat_ok);
        assertEquals(4500, connectionTime);
        assertEquals("Connection time increased.", ShadowToast.getTextOfLatestToast());
        addTime(R.id.timer_15, R.id.dat_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        addTime(R.id.timer_30, R.id.dat_close);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(MainApplication.analytics.events.containsAll(Arrays.asList("ADD_TIME_OK", "REWARDED_TIME", "ADD_TIME_CANCEL_BTN", "ADD_TIME_CLOSE_IMG")));
        // Without the ad service behind the 30-minute timer, the reward fails with a toast and
        // connectionTime stays at 4500.
        AdServices.services.remove("boost_speed_ads_30");
        addTime(R.id.timer_30, R.id.dat_ok);
        assertEquals("Sorry, Can`t increase connection time", ShadowToast.getTextOfLatestToast());
        assertEquals(4500, connectionTime);
    }

    @Test
    public void connectionStopsWhenTimeRunsOut() throws Exception {
        V2RayVPNService vpn = connected();
        // With 2 seconds left, one second of looper time shows 00:00:01; the next second reaches
        // zero, stops the core, returns buttonState to 100 and resets the time to 1800.
        connectionTime = 2;
        idleFor(1);
        assertEquals("00:00:01", text(R.id.tv_connect_time));
        idleFor(1);
        assertEquals(100, buttonState);
        assertNull(vpn.core);
        assertEquals(1800, connectionTime);
    }

    @Test
    public void statusServiceShowsConnectionStatus() throws Exception {
        connected();
        StatusService status = Robolectric.buildService(StatusService.class).create().startCommand(0, 1).get();
        assertEquals("Connected", shadowOf(shadowOf(status).getLastForegroundNotification()).getContentText());
        assertTrue(StatusService.appInForeground);
        // appInForeground follows the activity's pause and resume, and while paused the posted
        // notification gains a Disconnect action within a second.
        controller.pause();
        assertFalse(StatusService.appInForeground);
        idleFor(1);
        NotificationManager nm = act.getSystemService(NotificationManager.class);
        assertEquals("Disconnect", shadowOf(nm).getNotification(StatusService.NOTIFICATION_ID).actions[0].title);
        controller.resume();
        assertTrue(StatusService.appInForeground);
    }
}
