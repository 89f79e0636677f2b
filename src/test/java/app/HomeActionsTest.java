/*
 * Covers home-screen actions and start-up side effects other than connecting. These are the share,
 * rate, privacy and channel buttons, back navigation with the exit dialog, the in-app review open
 * counter, the delayed update check, the restart after a long absence, and consent-gated ad SDK
 * start. The @Before stamps the current time as the last pause so that start-ups here take the
 * normal path. logged() searches Robolectric's captured log by tag and text.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import admob.AdsInitializer;
import app.main.HomeFragment;
import ads.PreloadedAds;
import config.AppConfig;
import consent.ConsentComponents;
import consent.ConsentManager;
import net.galsano.lucky.activity.MainActivity;
import net.galsano.lucky.activity.MainApplication;
import prefs.Prefs;
import updates.UpdateComponents;
import updates.UpdateService;
import v2ray.V2rayController;
import v2ray.V2rayState;
import vpn66.vpnforfree.lucky.tunnel.R;

public class HomeActionsTest extends AppHarness {
    /** Paused just now, so starting does not count as a return after 90 minutes. */
    @Before
    public void pausedJustNow() {
        Prefs.editor.putLong("LastPauseTime", System.currentTimeMillis()).apply();
    }

    private static boolean logged(String tag, String text) {
        // A substring match, so the text may sit anywhere in a message logged under that tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void shareRatePrivacyTelegram() {
        HomeFragment home = home();
        ShadowActivity sa = shadowOf(home.requireActivity());
        // Cleared after start-up so only the events from these clicks are compared.
        MainApplication.analytics.events.clear();
        int[] ids = {R.id.fh_ib_share, R.id.fh_ib_share_2, R.id.fh_ib_rate, R.id.fh_ib_privacy, R.id.fh_ib_telegram};
        String share = "Download Best Free VPN :  66 VPN : https://play.google.com/store/apps/details?id=vpn66.vpnforfree.lucky.tunnel";
        String[] want = {share, share, "market://details?id=vpn66.vpnforfree.lucky.tunnel",
                "https://vpn66.example.org/privacy", "https://t.me/vpn66_channel"};
        for (int i = 0; i < ids.length; i++) {
            home.rootView.findViewById(ids[i]).performClick();
            Intent started = sa.getNextStartedActivity();
            // The first two ids are share buttons sending ACTION_SEND with text; the rest open
            // ACTION_VIEW on a URI.
            assertEquals(i < 2 ? Intent.ACTION_SEND : Intent.ACTION_VIEW, started.getAction());
            assertEquals(want[i], i < 2 ? started.getStringExtra(Intent.EXTRA_TEXT) : started.getDataString());
        }
        // Only share and rate record events; privacy and channel clicks add none.
        assertEquals(Arrays.asList("SHARE_HOME", "SHARE_HOME", "RATE_US_SIDE_BAR"), MainApplication.analytics.events);
        // A missing URL: nothing opens, the error toast shows.
        AppConfig.remoteConfig.remove("telegram_channel");
        // The key is removed from the in-memory remote config after start-up, and the click still
        // fails, so the URL is read at click time.
        home.rootView.findViewById(R.id.fh_ib_telegram).performClick();
        assertNull(sa.getNextStartedActivity());
        assertEquals("Something went wrong, please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backPopsThenExitDialogNoAndYes() {
        HomeFragment home = home();
        MainActivity a = controller.get();
        home.rootView.findViewById(R.id.fh_ll_servers_list).performClick();
        assertNotNull(a.fragmentManager.findFragmentByTag("ServersFragment"));
        // The first back only pops the server list with no dialog; once home is on top, back opens
        // the exit dialog.
        a.onBackPressed();
        assertNull(a.fragmentManager.findFragmentByTag("ServersFragment"));
        assertNull(ShadowDialog.getLatestDialog());
        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.dyn_btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.dyn_btn_yes).performClick();
        assertFalse(exit.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void reviewAtConfiguredOpenStep() throws Exception {
        // The step is a string; with 2, the first start counts step 1 without a review and the
        // second reaches 2 and marks it seen.
        config().put("google_review_show_steps", "2");
        save();
        home();
        assertEquals("1", Prefs.get("user_app_open_steps", null));
        assertEquals("false", Prefs.get("user_saw_in_app_review", "false"));
        home();
        assertEquals("2", Prefs.get("user_app_open_steps", null));
        assertEquals("true", Prefs.get("user_saw_in_app_review", null));
    }

    @Test
    public void updateCheckAfterStartNoStoreThenOfferedUpdate() {
        MainActivity a = (MainActivity) home().requireActivity();
        assertNull(a.updateManager);
        // The update manager exists only after AppConfig.loadTimeout of looper time; with no store
        // package present the check logs onError(-9) and launches nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.loadTimeout));
        assertNotNull(a.updateManager);
        assertTrue(logged("PlayCore", "onError(-9)"));
        idle();
        assertNull(shadowOf(a).getLastIntentSenderRequest());
        // With the Play Store: no update offered launches nothing, an offered one launches the flow.
        PackageInfo store = new PackageInfo();
        // Once this package is installed, the check runs through the bound update service, whose
        // handler looper must be idled on its own.
        store.packageName = "com.android.vending";
        shadowOf(a.getPackageManager()).installPackage(store);
        // Cleared so the next check builds its components again and sees the installed package.
        UpdateComponents.component = null;
        a.checkForUpdates();
        shadowOf(a.updateManager.service.binder.getHandler().getLooper()).idle();
        idle();
        assertNull(shadowOf(a).getLastIntentSenderRequest());
        // With a nonzero offered version code the service offers an update, and the flow is
        // launched with the activity's updateRequestCode.
        UpdateService.offeredVersionCode = 2;
        a.checkForUpdates();
        waitFor(() -> shadowOf(a).getLastIntentSenderRequest() != null);
        assertEquals(a.updateRequestCode, shadowOf(a).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void pauseSavesTimeAndLongAbsenceRestarts() {
        home();
        MainActivity a = controller.get();
        controller.pause();
        long paused = Prefs.preferences.getLong("LastPauseTime", 0);
        controller.resume();
        assertNull(shadowOf(a).getNextStartedActivity());
        controller.pause();
        // Moving the saved pause 91 minutes back, past the 90-minute limit, makes resume start
        // MainActivity as a new, cleared task and finish this one.
        Prefs.editor.putLong("LastPauseTime", paused - 91 * 60_000).apply();
        controller.resume();
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void startupAdsConsentAndPreloadedAd() {
        // The requester's executor is swapped for a list so consent updates are captured rather
        // than run, which lets the test choose when they happen; the original goes back after
        // start-up.
        ConsentManager consent = (ConsentManager) ConsentComponents.from(null).consentInfoProvider.get();
        Object executor = consent.requester.executor;
        List<Runnable> updates = new ArrayList<>();
        consent.requester.executor = (Executor) updates::add;
        // With consent not yet obtained, start-up must not start the ads SDK.
        consent.consentObtained = false;
        int inits = AdsInitializer.initCount;
        home();
        consent.requester.executor = executor;
        assertEquals(inits, AdsInitializer.initCount);
        // The update runs on the requester's executor; once consent allows, the SDK starts once.
        updates.get(0).run();
        idle();
        assertEquals(inits + 1, AdsInitializer.initCount);
        updates.get(0).run();
        idle();
        assertEquals(inits + 1, AdsInitializer.initCount);
        // Once the SDK has started, the after-splash ad is shown and dismissed and the
        // main_before_connect ad is held preloaded.
        assertTrue(logged("Ads", "shown and dismissed: test-after_splash_ads"));
        assertEquals("test-main_before_connect", PreloadedAds.mainBeforeConnect.adUnitId);
        // Connected (state 101): main_before_connect is not loaded and the held ad is cleared.
        V2rayController.state = V2rayState.V2RAY_CONNECTED;
        home();
        idle();
        assertEquals(101, HomeFragment.buttonState);
        assertNull(PreloadedAds.mainBeforeConnect);
    }
}
