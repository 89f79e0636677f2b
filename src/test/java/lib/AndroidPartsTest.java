/*
 * Checks the Android-dependent library parts under Robolectric with a bare Application. The
 * tracker tests cover binds and unbinds, duplicate keys, rollback after a refused or throwing
 * bind, and refusal of stopped packages. The relay test covers AppEventRelay's event filtering and
 * per-origin listener registration, and the last test covers OutsideTouchListener's forwarding.
 * Tests read the real objects' fields and the shadows' records instead of using mocks. The tracker
 * is a singleton, so its connection map outlives each test.
 */
package lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.Rect;
import android.os.*;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import app.analytics.AppEventRelay;
import app.connection.ServiceConnectionTracker;
import app.dialog.OutsideTouchListener;
import callbacks.InAppListenerHolder;
import measurement.MeasurementProxy;
import measurement.MeasurementClient;
import review.ReviewManager;
import service.UntrackedConnection;

/** The parts that need an Android host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidPartsTest {
    /** Connections with the same key are equal. */
    static class Tracked implements ServiceConnection {
        final String key;
        Tracked(String key) { this.key = key; }
        @Override public void onServiceConnected(ComponentName name, IBinder service) { }
        @Override public void onServiceDisconnected(ComponentName name) { }
        /**
         * Equality by key lets two distinct Tracked("a") objects collide in the tracker's map,
         * which drives the duplicate path.
         */
        @Override public boolean equals(Object o) { return o instanceof Tracked && ((Tracked) o).key.equals(key); }
        @Override public int hashCode() { return key.hashCode(); }
    }

    /**
     * Implementing UntrackedConnection makes the tracker bind the connection without recording it,
     * as the first test shows.
     */
    static class Untracked extends Tracked implements UntrackedConnection {
        Untracked(String key) { super(key); }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final ServiceConnectionTracker tracker = ServiceConnectionTracker.getInstance();

    Intent intent(String pkg) {
        return new Intent("bind").setComponent(new ComponentName(pkg, "svc.Service"));
    }

    boolean isTracked(ServiceConnection connection) {
        return tracker.connections.containsKey(connection);
    }

    @Test
    public void trackerTracksBindsAndUnbinds() {
        Tracked one = new Tracked("a");
        Tracked twin = new Tracked("a");
        assertTrue(tracker.bindService(app, intent(app.getPackageName()), one, Context.BIND_AUTO_CREATE));
        assertTrue(tracker.bindService(app, intent(app.getPackageName()), twin, Context.BIND_AUTO_CREATE));
        // The twin's bind still succeeds, but the map keeps the first connection under the shared
        // key and logs a duplicate warning.
        assertSame(one, tracker.connections.get(twin));
        assertTrue(ShadowLog.getLogsForTag("ConnectionTracker").get(0).msg.startsWith("Duplicate binding"));
        tracker.unbindService(app, one);
        assertFalse(isTracked(one));
        // Unbinding removes the entry and also passes the call on to the context, where the shadow
        // records it.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(one));
        Untracked untracked = new Untracked("u");
        // The last argument, Runnable::run, runs any handed-off work inline on the test thread.
        assertTrue(tracker.bindInternal(app, "tag", intent(app.getPackageName()), untracked, 1, Runnable::run));
        assertFalse(isTracked(untracked));
        tracker.unbindService(app, untracked);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(untracked));
    }

    @Test
    public void trackerRollsBackFailedBindsAndRefusesStoppedPackages() {
        Intent refused = intent("refused.pkg");
        // The shadow makes bindService return false for this component, so the failed bind must
        // leave no entry behind.
        shadowOf(app).declareComponentUnbindable(refused.getComponent());
        Tracked connection = new Tracked("f");
        assertFalse(tracker.bindService(app, refused, connection, 1));
        assertFalse(isTracked(connection));
        SecurityException denied = new SecurityException();
        // A context whose bindService throws shows that the same exception object escapes and the
        // connection is still not kept.
        Context throwing = new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                throw denied;
            }
        };
        assertSame(denied, assertThrows(SecurityException.class, () -> tracker.bindService(throwing, intent("x.pkg"), connection, 1)));
        assertFalse(isTracked(connection));
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "stopped.pkg";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        assertFalse(tracker.bindService(app, intent("stopped.pkg"), connection, 1));
        assertFalse(isTracked(connection));
        // Index 0 holding this warning shows that the refused and throwing binds earlier in this
        // test logged nothing under this tag.
        assertTrue(ShadowLog.getLogsForTag("ConnectionTracker").get(0).msg.contains("STOPPED package"));
    }

    @Test
    public void relayFiltersEventsAndKeepsOneListenerPerOrigin() {
        // Runnable::run makes the proxy's dispatch synchronous, so events are in proxy.events as
        // soon as logEvent returns.
        MeasurementProxy proxy = new MeasurementProxy(Runnable::run);
        AppEventRelay relay = new AppEventRelay(new MeasurementClient(proxy));
        Bundle debug = new Bundle();
        debug.putLong("_dbg", 1);
        relay.logEvent("am", "open", new Bundle());
        relay.logEvent("fiam", "_e", new Bundle());
        relay.logEvent("fcm", "open", debug);
        relay.logEvent("other", "_cmp", new Bundle());
        relay.logEvent("fdl", "_cmp", new Bundle());
        relay.logEvent("clx", "_ae", new Bundle());
        // Only two of the six events pass the filter, and the relay adds parameters to them: _cis
        // on the first and _r on the second.
        assertEquals(2, proxy.events.size());
        assertEquals("fdl_integration", proxy.events.get(0).params.getString("_cis"));
        assertEquals(1, proxy.events.get(1).params.getLong("_r"));

        ReviewManager listener = new ReviewManager(relay, 0, null);
        // The first registration for an origin returns a holder carrying that origin. A second one
        // for the same origin returns null.
        assertEquals("fiam", relay.addListener(listener, "fiam").origin);
        assertNull(relay.addListener(listener, "fiam"));
        assertNotNull(relay.addListener(listener, "clx"));
        // am and other are refused, while fiam and clx are accepted.
        assertNull(relay.addListener(listener, "am"));
        assertNull(relay.addListener(listener, "other"));
        InAppListenerHolder fiam = (InAppListenerHolder) relay.listeners.get("fiam");
        // Only fiam's adapter reaches the proxy's listener list, even though clx was accepted too.
        assertEquals(List.of(fiam.adapter), proxy.listeners);
    }

    @Test
    public void outsideTouchesReachTheDialogAsOutsideTouches() {
        List<MotionEvent> received = new ArrayList<>();
        // The dialog records each event it is sent; returning add's true marks the event as
        // handled.
        Dialog dialog = new Dialog(app) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return received.add(event);
            }
        };
        FrameLayout root = new FrameLayout(app);
        FrameLayout content = new FrameLayout(app);
        content.setId(android.R.id.content);
        root.addView(content);
        content.layout(20, 20, 120, 120);
        OutsideTouchListener listener = new OutsideTouchListener(dialog, new Rect(10, 10, 300, 300));
        // (60,60) lies inside the content's 20..120 box and is not consumed. (20,200) lies below
        // the box and is forwarded.
        assertFalse(listener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 60, 0)));
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 200, 0);
        assertTrue(listener.onTouch(root, outside));
        assertEquals(MotionEvent.ACTION_OUTSIDE, received.get(0).getAction());
        assertEquals(200f, received.get(0).getY(), 0f);
        // The dialog received ACTION_OUTSIDE while the caller's event keeps ACTION_UP, so the
        // listener sends a copy instead of changing the original.
        assertEquals(MotionEvent.ACTION_UP, outside.getAction());
        assertEquals(1, received.size());
    }
}
