/*
 * Checks one cold start end to end. First it checks what application start-up leaves behind: the
 * prefs object, the two geo asset files, two receivers for the connection-info action and the
 * notification channel. On the home screen it checks the server shown, the app_data request
 * parameters and the StatusService start. It then starts again to prove the device id is kept, and
 * once more with V2rayController marked connected.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.continuation.ContinuationUtils;
import app.main.HomeFragment;
import compat.ContextHelper;
import prefs.Prefs;
import service.StatusService;
import v2ray.V2rayController;
import v2ray.V2rayState;

public class AppStartTest extends AppHarness {
    @Test
    public void appStartsLoadsAppDataAndShowsSelectedServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prefs, assets, receivers and the notification channel.
        assertSame(app.getSharedPreferences("galsano_PREF_V1", Context.MODE_PRIVATE), Prefs.preferences);
        File assets = app.getExternalFilesDir("assets");
        assertTrue(new File(assets, "geosite.dat").exists() && new File(assets, "geoip.dat").exists());
        assertEquals(2, shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("galsano_CONNECTION_INFO")).count());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(ContextHelper.CHANNEL_ID));

        // The device info goes to the backend, and home shows the selected server.
        HomeFragment home = home();
        assertFalse(home.requireActivity().isFinishing()); // a first start has no pause time and goes on
        assertEquals("Germany", home.serverNameText.getText().toString());
        assertEquals("203.0.113.10", home.serverIpText.getText().toString());
        assertEquals("app_data", ContinuationUtils.paramsMap.get("action"));
        String deviceId = (String) ContinuationUtils.paramsMap.get("device_id");
        // Only the id's length, 45 characters, is checked here; the later start checks that the
        // same value is sent again.
        assertEquals(45, deviceId.length());
        assertEquals("5a3239765a32786c58324677634639705a413d3d0a", ContinuationUtils.paramsMap.get("gai"));
        assertEquals(StatusService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The device id is made once and reused.
        start();
        // The second start shares this test's prefs and backend, so an equal device_id shows the
        // id was read back from storage rather than made anew.
        assertEquals(deviceId, ContinuationUtils.paramsMap.get("device_id"));

        // Reopened while connected, home shows the server in use.
        V2rayController.state = V2rayState.V2RAY_CONNECTED;
        // The static state is set before home() so the new activity is created on the connected
        // path; stopBackend puts it back afterwards.
        assertEquals("Germany", home().serverNameText.getText().toString());
    }
}
