/*
 * Covers the home server card and banner slider, the servers list with its search, choosing a
 * server, and the automatic server change when a config is too short. openList() clicks the list
 * entry on home, waits for ServersFragment by tag and returns its recycler rows. idleFor() here
 * moves the main looper clock in milliseconds. The last test calls ConnectionState.selectServer
 * directly with made-up server objects.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import app.main.HomeFragment;
import app.main.ServersFragment;
import net.galsano.lucky.activity.MainActivity;
import prefs.Prefs;
import server.ConnectionState;
import v2ray.V2rayController;
import v2ray.V2rayState;
import vpn66.vpnforfree.lucky.tunnel.R;

public class ServersTest extends AppHarness {
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static MainActivity act(HomeFragment home) {
        return (MainActivity) home.requireActivity();
    }

    static ServersFragment list(HomeFragment home) {
        return (ServersFragment) act(home).fragmentManager.findFragmentByTag("ServersFragment");
    }

    static ViewGroup openList(HomeFragment home) {
        home.rootView.findViewById(R.id.fh_ll_servers_list).performClick();
        waitFor(() -> list(home) != null);
        return list(home).rootView.findViewById(R.id.server_recycler_view);
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homeShowsFlagAndSlider() throws Exception {
        // The second banner gets a click URL, and a third is added with only a click URL, to check
        // a slide with no image or title.
        config().getJSONObject("banner_services_details").getJSONArray("banner_services_list")
                .getJSONObject(1).put("click_url", "https://example.org/offer");
        config().getJSONObject("banner_services_details").getJSONArray("banner_services_list")
                .put(new JSONObject().put("click_url", "https://example.org/broken")); // no img_url, no title
        save();
        HomeFragment home = home();
        // The flag arrives later, so the test waits until the view holds a BitmapDrawable.
        waitFor(() -> home.serverFlagView.getDrawable() instanceof BitmapDrawable);
        ViewGroup slider = home.imageSlider;
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(3, slider.getChildCount());
        assertEquals("Fast and free", ((TextView) ((ViewGroup) slider.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(1, ((ViewGroup) slider.getChildAt(1)).getChildCount()); // "null": no title
        slider.getChildAt(1).performClick();
        assertEquals("https://example.org/offer", shadowOf(act(home)).getNextStartedActivity().getDataString());
        slider.getChildAt(2).performClick(); // the bad slide keeps its own place
        assertEquals("https://example.org/broken", shadowOf(act(home)).getNextStartedActivity().getDataString());
    }

    @Test
    public void sliderHiddenWithoutBanners() throws Exception {
        config().getJSONObject("banner_services_details").put("banner_services_list", new JSONArray());
        save();
        assertEquals(View.GONE, home().imageSlider.getVisibility());
    }

    @Test
    public void serverListOpensListsAndGoesBack() {
        HomeFragment home = home();
        ViewGroup rows = openList(home);
        // One row per server in the data file; row 2 is the third server.
        assertEquals(3, rows.getChildCount());
        assertEquals("United States", text(rows.getChildAt(2), R.id.is_tv_name));
        assertEquals("198.51.100.30", text(rows.getChildAt(2), R.id.is_tv_ip));
        // Opening the list hides home's root view, and going back shows it again.
        assertEquals(View.GONE, home.rootView.getVisibility());
        list(home).rootView.findViewById(R.id.servers_iv_back).performClick();
        assertNull(list(home));
        assertEquals(View.VISIBLE, home.rootView.getVisibility());

        // While connected the list opens once the "main_open_servers_list" ad closes.
        V2rayController.state = V2rayState.V2RAY_CONNECTED;
        HomeFragment connected = home();
        assertEquals(3, openList(connected).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.endsWith("test-main_open_servers_list")));
    }

    @Test
    public void searchFiltersRowsByTitle() {
        HomeFragment home = home();
        ViewGroup rows = openList(home);
        // Search ignores case: "STATES" matches United States, no match leaves zero rows and empty
        // text restores all three.
        list(home).searchEdit.setText("STATES");
        assertEquals(1, rows.getChildCount());
        assertEquals("United States", text(rows.getChildAt(0), R.id.is_tv_name));
        list(home).searchEdit.setText("zz");
        assertEquals(0, rows.getChildCount());
        list(home).searchEdit.setText("");
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void chosenServerIsSavedShownConnectedAndRestored() throws Exception {
        HomeFragment home = home();
        // Tapping a row closes the list, updates the home card, saves the server JSON under
        // selected_server and starts connecting.
        openList(home).getChildAt(2).performClick();
        assertNull(list(home));
        assertEquals("United States", home.serverNameText.getText().toString());
        assertEquals("198.51.100.30", home.serverIpText.getText().toString());
        // This server's flag is the launcher icon resource.
        assertEquals(R.mipmap.ic_launcher_round, shadowOf(home.serverFlagView.getDrawable()).getCreatedFromResId());
        assertEquals("United States", new JSONObject(Prefs.get("selected_server", "")).getString("vpn_server_en_title"));
        assertNotNull(shadowOf(act(home)).getNextStartedActivityForResult()); // connect asks VPN permission
        assertEquals(102, HomeFragment.buttonState);

        // With the static selection cleared, the next home reads it back from the selected_server
        // pref.
        ConnectionState.selectedServer = null;
        assertEquals("United States", home().serverNameText.getText().toString());
    }

    @Test
    public void shortConfigChangesToNextServerAndReconnects() throws Exception {
        // A one-character config counts as too short: about 5 seconds after connect the app
        // toasts, moves to the next server, Netherlands, and saves it.
        config().getJSONArray("servers").getJSONObject(0).put("vpn_server_config", "x");
        save();
        HomeFragment home = home();
        ShadowVpnService.setPrepareResult(null);
        home.rootView.findViewById(R.id.connect_layout).performClick();
        idleFor(5100);
        assertEquals("Changing server...", ShadowToast.getTextOfLatestToast());
        assertEquals("Netherlands", home.serverNameText.getText().toString());
        assertEquals("Netherlands", new JSONObject(Prefs.get("selected_server", "")).getString("vpn_server_en_title"));
        // A non-null prepare result means permission is needed again, so the reconnect shows up as
        // a permission activity after 200 ms more.
        ShadowVpnService.setPrepareResult(new android.content.Intent());
        idleFor(200);
        assertNotNull(shadowOf(act(home)).getNextStartedActivityForResult()); // reconnect
    }

    @Test
    public void changeServerFailedPickKeepsSelectionAndGoesOn() throws Exception {
        JSONObject germany = config().getJSONArray("servers").getJSONObject(0).put("vpn_server_config", "x");
        // Without server_setting_details the next-server pick fails, yet the selection and saved
        // pref stay on Germany and the reconnect still runs.
        config().remove("server_setting_details");
        save();
        // The edited Germany object is stored, so the exact string comparison afterwards holds
        // only if nothing rewrote it.
        Prefs.put("selected_server", germany.toString());
        HomeFragment home = home();
        ShadowVpnService.setPrepareResult(null);
        home.rootView.findViewById(R.id.connect_layout).performClick();
        idleFor(5100);
        assertEquals("Changing server...", ShadowToast.getTextOfLatestToast());
        assertEquals("Germany", home.serverNameText.getText().toString());
        assertEquals(germany.toString(), Prefs.get("selected_server", ""));
        ShadowVpnService.setPrepareResult(new android.content.Intent());
        idleFor(200);
        assertNotNull(shadowOf(act(home)).getNextStartedActivityForResult()); // reconnect
    }

    @Test
    public void selectServerTakesNextWrappingOrAnotherAtRandom() throws Exception {
        JSONArray servers = new JSONArray("[{\"n\":0},{\"n\":1},{\"n\":2}]");
        JSONObject next = new JSONObject("{\"server_select_mode\":\"next\"}");
        JSONObject random = new JSONObject("{\"server_select_mode\":\"random\"}");
        // Next mode with no selection returns index 0; after index 1 it returns 2, and after the
        // last it wraps to 0.
        assertEquals(0, ConnectionState.selectServer(next, servers).getInt("n"));
        ConnectionState.selectedServer = servers.getJSONObject(1);
        assertEquals(2, ConnectionState.selectServer(next, servers).getInt("n"));
        ConnectionState.selectedServer = servers.getJSONObject(2);
        assertEquals(0, ConnectionState.selectServer(next, servers).getInt("n"));
        Set<Integer> seen = new HashSet<>();
        // With index 2 selected, random mode returns only 0 or 1 over 50 draws, never the current
        // server.
        for (int i = 0; i < 50; i++) seen.add(ConnectionState.selectServer(random, servers).getInt("n"));
        assertEquals(Set.of(0, 1), seen);
    }
}
