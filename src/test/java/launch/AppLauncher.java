/*
 * Launches the app to look at it rather than to check it. main runs launch through JUnit so the
 * Robolectric runner builds the Android environment. launch starts a local BackendServer on port
 * 8866, opens the package's launcher activity, waits for a known view, then prints every visible
 * text. The server is stopped in finally, so the port is freed even when launching fails.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Starts the app as the Android host would: the backend stand-in on this machine, then the
 * manifest's Application and launcher activity under Robolectric; prints what the screen shows.
 * Not a test (no Surefire name pattern matches it): `mvn -B -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    public static void main(String[] args) {
        // Going through JUnitCore is what lets the @RunWith runner set up the application from the
        // manifest before launch runs.
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println("LAUNCH FAILED: " + f.getTrace()));
        // Any failure gives exit code 1, so a calling script can tell that the launch failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        BackendServer backend = new BackendServer(8866, new File("stubs/backend/app_data.json"));
        backend.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Polls up to 100 rounds of 50 ms, about 5 s, and idles the main looper each round so
            // posted work can add the view. If the id never appears, the screen is printed as it
            // stands.
            for (int i = 0; i < 100 && activity.findViewById(activity.getResources().getIdentifier("fh_tv_server_name", "id", app.getPackageName())) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + app.getString(app.getApplicationInfo().labelRes) + " screen:");
            print(activity.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    static void print(View view) {
        // A hidden view skips its whole subtree. Visible views are walked depth-first in child
        // order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
