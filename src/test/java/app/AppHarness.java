/*
 * Base class that runs each Robolectric app test against a local BackendServer on port 8866.
 * Before each test it parses the JSON app data, writes it to a temp file and starts the server on
 * that file. After each test it stops the server and resets the app's statics. Tests edit appData
 * through config() and must call save() before starting the app, because the server reads the
 * file, not the object. start() brings MainActivity through its lifecycle, and waitFor() polls a
 * condition while draining the main looper.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.main.HomeFragment;
import backend.BackendServer;
import config.AppConfig;
import net.galsano.lucky.activity.MainActivity;
import server.ConnectionState;
import service.StatusService;
import v2ray.V2rayController;
import v2ray.V2rayState;

/** Runs the app against the backend stand-in, fed from a copy of its data file that a test may change. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected BackendServer backend;
    protected File data;
    protected JSONObject appData;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startBackend() throws Exception {
        // Read relative to the working directory, so tests need the project root as current
        // directory; a fresh parse per test keeps one test's edits out of the next.
        appData = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/app_data.json")), "UTF-8"));
        data = File.createTempFile("app_data", ".json");
        // Written before the server starts, so its first request already sees the unedited data.
        save();
        backend = new BackendServer(8866, data);
        backend.start();
    }

    /** The app's statics outlive a test in the same JVM; they are put back as a fresh process has them. */
    @After
    public void stopBackend() {
        backend.stop();
        data.delete();
        StatusService.connectionReceiver = null;
        V2rayController.state = V2rayState.V2RAY_DISCONNECTED;
        ConnectionState.selectedServer = null;
        HomeFragment.buttonState = 100;
        AppConfig.userCountry = "";
        ads.PreloadedAds.mainBeforeConnect = null;
        garvirix.V2RayVPNService.connectionTime = ConnectionState.defaultConnectionTime;
        updates.UpdateComponents.component = null; updates.UpdateService.offeredVersionCode = 0;
    }

    protected JSONObject config() throws Exception {
        return appData.getJSONObject("config");
    }

    protected void save() throws Exception {
        Files.write(data.toPath(), appData.toString().getBytes("UTF-8"));
    }

    protected MainActivity start(Intent intent) {
        // setup() runs the activity through create, start, resume and visible; the controller is
        // kept so tests can pause and resume it later.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    protected MainActivity start() {
        return start(null);
    }

    /** Starts the app and waits for the home screen. */
    protected HomeFragment home() {
        MainActivity activity = start();
        waitFor(() -> activity.fragmentManager.findFragmentByTag("HomeFragment") != null);
        return (HomeFragment) activity.fragmentManager.findFragmentByTag("HomeFragment");
    }

    protected static void waitFor(BooleanSupplier condition) {
        // At most 250 rounds of a 20 ms sleep plus a looper drain, about 5 seconds, then one final
        // check decides between passing and "timed out".
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void idle() {
        // Runs the tasks queued on the paused main looper that are due now; delayed ones need the
        // clock moved with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
