/*
 * Checks the loading phase that ends in the home screen. Each failure path is covered with its
 * alert and retry button. It also covers the update and custom dialogs set by version_details and
 * custom_dialog_details, the rules ContinuationUtils.applyServerConfig applies to a server answer,
 * and country blocking. The helpers wait for home by fragment tag and wait for an alert whose
 * "title: message" starts with given text. They also press that alert's positive button and join
 * dialog texts with "|".
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import app.continuation.ContinuationUtils;
import app.main.HomeFragment;
import config.AppConfig;
import garvirix.GarviRixHandler;
import java.nio.file.Files;
import java.util.*;
import loading.LoadTask;
import net.galsano.lucky.activity.MainActivity;
import org.json.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import prefs.Prefs;
import ui.dialog.UpdateDialog;
import vpn66.vpnforfree.lucky.tunnel.R;

public class LoadTest extends AppHarness {
    final Application app = RuntimeEnvironment.getApplication();

    static boolean hasHome(MainActivity a) {
        return a.fragmentManager.findFragmentByTag("HomeFragment") != null;
    }

    MainActivity open() {
        MainActivity a = start();
        waitFor(() -> hasHome(a));
        return a;
    }

    static void see(String alert) { // "title: message" start of the latest alert
        waitFor(() -> {
            AlertDialog d = getLatestAlertDialog();
            return d != null && (shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage()).startsWith(alert);
        });
    }

    static void retry() {
        getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static String texts(Dialog d, int... ids) {
        StringJoiner j = new StringJoiner("|");
        for (int id : ids) j.add(((TextView) d.findViewById(id)).getText());
        return j.toString();
    }

    @Test
    public void loadingErrors() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the load stops before any request; restoring it and pressing
        // retry reaches home in the same activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = start();
        see("Network Error: No internet");
        shadowOf(cm).setActiveNetworkInfo(net);
        retry();
        waitFor(() -> hasHome(a));

        // Writing the file directly leaves appData untouched, so save() can put the good data back
        // before the retry.
        Files.write(data.toPath(), "{\"config\":{]}".getBytes()); // the answer's result does not parse
        MainActivity b = start();
        see("Invalid Server Response");
        save();
        retry();
        waitFor(() -> hasHome(b));

        Files.write(data.toPath(), "{}".getBytes()); // no config: the stand-in answers status "error"
        start();
        see("Server Error: Bad data file");

        // With the server down every attempt fails, and the getDom_index pref ends at
        // LoadTask.MAX_TRIES.
        backend.stop();
        start();
        see("Network Error: Server is not responding");
        assertEquals(LoadTask.MAX_TRIES, Prefs.preferences.getInt("getDom_index", 0));

        save();
        backend.start();
        // With UUID set to this id the server answers blocked, and that answer is kept in prefs
        // with its save time.
        Prefs.putString("UUID", "BLOCKED-DEVICE-ID");
        start();
        see("your device is blocked");
        assertTrue(Prefs.get("app_data", "").contains("device_blocked"));
        assertNotNull(Prefs.get("app_data_save_time", null));
        // With the server stopped, a start from the FROM_DISCONNECT_BTN intent still shows the
        // block, which can only come from the stored answer.
        backend.stop();
        getLatestAlertDialog().dismiss();
        start(new Intent("FROM_DISCONNECT_BTN"));
        see("your device is blocked");
    }

    @Test
    public void updateDialog() throws Exception {
        JSONObject v = config().getJSONObject("version_details").put("update_show_status", "enable").put("latest_version", "5");
        save();
        MainActivity a = open();
        Dialog d = getLatestDialog();
        assertEquals("New update|Faster servers|New version : 5", texts(d, R.id.du_update_title, R.id.du_update_description, R.id.du_update_version));
        d.findViewById(R.id.du_update_now).performClick();
        assertEquals(v.getString("update_button_event_url"), shadowOf(a).getNextStartedActivity().getDataString());
        d.findViewById(R.id.du_update_later).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void updateDialogShouldShowRules() throws Exception {
        config().getJSONObject("version_details").put("update_show_status", "enable").put("latest_version", "5").put("force_update_enabled", "true");
        UpdateDialog u = new UpdateDialog(open(), config());
        // force_update_enabled "true" hides the Later button.
        assertEquals(View.GONE, u.dialog.findViewById(R.id.du_update_later).getVisibility()); // force update
        // Each case is status, latest_version ("-" for none) and the expected shouldShow();
        // version 4, a non-number, a disabled status or no version all give false, even under
        // random.
        for (String c : new String[] {"enable 4 false", "enable x false", "disable 9 false", "random 4 false", "enable - false"}) {
            String[] f = c.split(" ");
            u.details = new JSONObject().put("update_show_status", f[0]).putOpt("latest_version", f[1].equals("-") ? null : f[1]);
            assertEquals(c, Boolean.valueOf(f[2]), u.shouldShow());
        }
        // Update now with no latest_version toasts an error instead of opening a link.
        u.dialog.findViewById(R.id.du_update_now).performClick(); // latest_version is missing now
        assertEquals("Can`t Load!", ShadowToast.getTextOfLatestToast());
        u.details.put("update_show_status", "random").put("latest_version", "5");
        Set<Boolean> seen = new HashSet<>();
        // With random status and a newer version, 100 tries give both true and false.
        for (int i = 0; i < 100; i++) seen.add(u.shouldShow());
        assertEquals(2, seen.size());
    }

    @Test
    public void customDialog() throws Exception {
        config().getJSONObject("custom_dialog_details").put("custom_dialog_show_status", "enable");
        save();
        MainActivity a = open();
        Dialog d = getLatestDialog();
        assertEquals("Join us|Follow our channel for news|Join", texts(d, R.id.dc_title, R.id.dc_description, R.id.dc_tv_click));
        // The dialog's time value from the data, "always", is saved as the last shown time.
        assertEquals("always", Prefs.get("last_custom_dialog_time", ""));
        d.findViewById(R.id.dc_btn_click).performClick();
        assertEquals("https://t.me/vpn66_channel", shadowOf(a).getNextStartedActivity().getDataString());
        d.findViewById(R.id.dc_cancel).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void applyServerConfigRules() throws Exception {
        MainActivity a = open();
        int[] loaded = {0};
        JSONObject c = config(), cd = c.getJSONObject("custom_dialog_details");
        JSONObject answer = new JSONObject().put("status", "success").put("result", c);
        // custom dialog: enabled, and "always" or a time unlike the last one
        String[] cases = {"enable 7 1", "enable 7 0", "enable 8 1", "disable 9 0", "enable always 1", "enable always 1"};
        // Cases are status, time and dialogs expected: 7 shows, 7 again does not since it equals
        // the stored time, 8 differs and shows, disabled shows none, and always shows each time.
        for (String t : cases) {
            String[] f = t.split(" ");
            cd.put("custom_dialog_show_status", f[0]).put("custom_dialog_time", f[1]);
            int shown = ShadowDialog.getShownDialogs().size();
            // The callback runs once per successful call, so loaded counts them.
            ContinuationUtils.applyServerConfig(a, a, answer, () -> loaded[0]++);
            assertEquals(t, shown + Integer.parseInt(f[2]), ShadowDialog.getShownDialogs().size());
        }
        cd.put("custom_dialog_show_status", "random");
        Set<Boolean> seen = new HashSet<>();
        for (int i = 0; i < 100; i++) seen.add(GarviRixHandler.isCustomDialogEnabled());
        assertEquals(2, seen.size());
        // the required keys: a missing one throws before the load ends
        for (String key : "result app_load_timeout ad_services_details banner_services_details blocked_apps_details blocked_countries_details".split(" ")) {
            JSONObject broken = new JSONObject(answer.toString());
            (key.equals("result") ? broken : broken.getJSONObject("result")).remove(key);
            assertThrows(key, JSONException.class, () -> ContinuationUtils.applyServerConfig(a, a, broken, () -> loaded[0]++));
        }
        // The failing calls threw before the callback, so only the six cases above were counted.
        assertEquals(cases.length, loaded[0]);
    }

    @Test
    public void blockedCountriesAndApps() throws Exception {
        config().getJSONObject("blocked_countries_details").put("blocked_countries_enabled", "true");
        save();
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
        tm.setSimCountryIso("KP"); // the lookup: network country, else SIM, else locale
        MainActivity a = start();
        see("Not available");
        assertFalse(hasHome(a));

        // The country is cached both in AppConfig and the user_country pref, so both are cleared
        // before the lowercase SIM country is looked up again.
        AppConfig.userCountry = "";
        Prefs.putString("user_country", "");
        tm.setSimCountryIso("de");
        home();
        assertEquals("de", AppConfig.userCountry);
    }
}
