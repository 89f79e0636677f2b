/*
 * Sets up the main screen and the work done when it starts. On creation it queues an ad-consent
 * update and may initialize ads. It then builds a device and app parameter map into
 * ContinuationUtils.paramsMap and loads app data by one of three paths, chosen from the launch
 * intent action and the V2ray state, before starting StatusService. Fragments share one container
 * and go on the back stack under their tag, and back navigation uses currentFragmentTag to choose
 * between popping and an exit dialog. onPause stores a timestamp that onResume reads to restart
 * the task after a long gap, and checkForUpdates registers updateListener, which onDestroy
 * unregisters.
 */
package net.galsano.lucky.activity;

import host.MainActivityInterface;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ads.FullScreenAdFlow;
import app.continuation.ContinuationUtils;
import app.main.HomeFragment;

import admob.AdsInitializer;

import prefs.Prefs;

import ui.dialog.ExitDialog;

import base.CompatActivity;
import base.DelegateContextListener;
import base.DelegateStateProvider;

import tasks.UpdateComponentBuilder;

import callbacks.ErrorCallback;

import entries.InstallationEntryBuilder;

import consent.ConsentComponents;
import consent.ConsentManager;
import consentconfig.ConsentParams;
import consentrequest.ConsentRequester;
import consenttask.ConsentUpdateTask;

import contracts.ResultContract;
import contextwrap.ContextHolder;

import async.MainThreadExecutor;
import async.PendingTask;
import async.ResultSource;

import binding.LazyProvider;
import binding.ServiceBinder;

import logging.CoreLogger;

import results.TaskResults;

import errors.UpdateException;

import config.AppConfig;

import service.StatusService;

import v2ray.V2rayController;
import v2ray.V2rayState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import updates.UpdateComponents;
import updates.UpdateInfo;
import updates.UpdateManager;
import updates.UpdateOptions;
import updates.UpdateRequestTask;
import updates.UpdateService;

import codec.StringCodec;

import compat.ContextHelper;

import listeners.MainActivityCallback;
import listeners.SplashAdAndSlideListener;
import listeners.UpdateStateListener;

import vpn66.vpnforfree.lucky.tunnel.R;

public class MainActivity extends CompatActivity implements MainActivityInterface{
    public static final int DEFAULT_FLAG = 0;
    public ConsentManager adConsentManager;
    /**
     * Keeps ads initialization in onCreate to at most one call for this instance; getAndSet(true)
     * lets only the first caller through.
     */
    public final AtomicBoolean consentRequested = new AtomicBoolean(false);
    public FragmentManager fragmentManager;
    /**
     * Name of the last fragment shown with addToBackStack true; it starts empty.
     * handleBackNavigation compares the top back-stack entry against it.
     */
    public String currentFragmentTag = "";
    /**
     * Request code that startUpdateFlow passes to startIntentSenderForResult, so the update result
     * can be matched later.
     */
    public final int updateRequestCode = 339933;
    public boolean flagWaiting = false;
    /**
     * Stays null until checkForUpdates runs, which is why onDestroy checks it before
     * unregistering.
     */
    public UpdateManager updateManager;
    public final UpdateStateListener updateListener = new UpdateStateListener(this);
    public MainActivity() {
        super();
        // Done in the constructor so the state provider and context listener exist before any
        // lifecycle callback runs.
        savedStateController.registry.registerProvider("androidx:appcompat", new DelegateStateProvider(this));
        addContextAvailableListener(new DelegateContextListener(this));
    }

    /**
     * The "after_splash_ads" load always starts. The "main_before_connect" load starts only when
     * HomeFragment.buttonState is not 101; otherwise the static field is cleared instead.
     */
    public static void loadStartupAds(MainActivity activity) {
        new FullScreenAdFlow(activity, activity, "after_splash_ads", true, new SplashAdAndSlideListener(activity));
        if (HomeFragment.buttonState != 101) {
            new FullScreenAdFlow(activity, activity, "main_before_connect", false, new UpdateComponentBuilder(29, activity));
        } else {
            ads.PreloadedAds.mainBeforeConnect = null;
        }
    }


    /**
     * Does nothing while fragmentManager is null, before onCreate assigns it. Example:
     * showFragment(.., "x", true) then showFragment(.., "y", false) leaves stack [x, y] with tag
     * x. The first back pops y; the next finds x on top, equal to the tag, and shows ExitDialog.
     */
    public final void handleBackNavigation() {
        if (fragmentManager != null) {
            ArrayList backStack = fragmentManager.mBackStack;
            if (backStack != null && backStack.size() > 0) {
                int lastEntryIndex = backStack.size() - 1;

                if (!Objects.equals(((BackStackRecord) fragmentManager.mBackStack.get(lastEntryIndex)).mName, currentFragmentTag)) {
                    fragmentManager.popBackStack();
                } else {
                   new ExitDialog(this);
                }
            } else {
                    new ExitDialog(this);
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ConsentParams params = new ConsentParams();
        params.flagged = false;
        params.identifier = null;
        params.debugSettings = null;
        adConsentManager = (ConsentManager) ConsentComponents.from(this).consentInfoProvider.get();
        MainActivityCallback successCallback = new MainActivityCallback(this, 1);
        ErrorCallback errorCallback = new ErrorCallback(3);
        // Request a consent information update on the requester's executor
        synchronized (adConsentManager.lock) {
            // The flag is set under the manager's lock before the update task is queued on the
            // requester's executor.
            adConsentManager.updateRequested = true;
        }
        ConsentRequester requester = adConsentManager.requester;
        ConsentUpdateTask updateTask = new ConsentUpdateTask(requester, this, params, successCallback, errorCallback);
        ((Executor) requester.executor).execute(updateTask);
        // Checked right after queuing the update, without waiting for it to finish; the atomic
        // flag keeps this path to one initialize call.
        if (adConsentManager.canRequestAds() && !consentRequested.getAndSet(true))
           AdsInitializer.getInstance().initialize(this, null);

        // Assigned here, so handleBackNavigation and showFragment do nothing before this point.
        fragmentManager = fragmentController.getFragmentManager();
        HashMap map = new HashMap<>();
        String deviceId;
        // Created once and then reused from Prefs: a random UUID with dashes removed and
        // uppercased (32 hex characters), followed by the decimal millisecond clock.
        if (!Prefs.preferences.contains("UUID")) {
            deviceId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() + System.currentTimeMillis();
            Prefs.putString("UUID", deviceId);
        } else {
            deviceId = Prefs.getString("UUID", "0");
        }
        map.put("device_id", deviceId);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Example: maker "Foo", model "Foo 7", release "14" gives "FOO 7(14)". Model "7" gives
        // "FOO 7(14)" through the second branch, which keeps the model's own case.
        map.put("device_name",
                model.toLowerCase().startsWith(manufacturer.toLowerCase())
                ? model.toUpperCase() + "(" + Build.VERSION.RELEASE + ")"
                : manufacturer.toUpperCase() + " " + model + "(" + Build.VERSION.RELEASE + ")");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        // Example: a 1080 by 2400 screen gives the build display string followed by "
        // (1080x2400)".
        map.put("display", Build.DISPLAY + " (" + widthPixels + "x" + heightPixels + ")");
        map.put("os", "Android_" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
        map.put("locale", Locale.getDefault().getLanguage());
        map.put("gdi", UpdateComponents.decodeValue(StringCodec.decode("5a324e745832526c5a6d4631624852545a57356b5a584a4a5a413d3d0a")));
        map.put("gak", UpdateComponents.decodeValue(StringCodec.decode("5a3239765a32786c58324677615639725a586b3d0a")));
        map.put("gai", UpdateComponents.decodeValue(StringCodec.decode("5a3239765a32786c58324677634639705a413d3d0a")));
        // If the package lookup throws, the placeholders "unknown" and "-1" keep both version keys
        // in the map.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            map.put("version_name", packageInfo.versionName);
            map.put("version_code", String.valueOf(packageInfo.versionCode));
        } catch (Exception e) {
            Log.e("ERR-0-1", e.toString());
            map.put("version_name", "unknown");
            map.put("version_code", "-1");
        }
        map.put("package", getPackageName());
        map.put("build_id", "vpn66.vpnforfree.lucky.tunnel");
        // Stored before any of the load calls below start.
        ContinuationUtils.paramsMap = map;
        // Picks one of three paths. The FROM_DISCONNECT_BTN action loads data with callback code
        // 2. Any other start while V2ray is not connected checks the network first (code 4), and a
        // connected state loads directly (code 3).
        if (getIntent() != null && getIntent().getAction() != null && Objects.equals(getIntent().getAction() , "FROM_DISCONNECT_BTN")) {
            ContinuationUtils.loadAppData(this,this,new MainActivityCallback(this , 2));
        }else if (V2rayController.state != V2rayState.V2RAY_CONNECTED)
        ContinuationUtils.checkNetworkAndLoad(0,this, this, new MainActivityCallback(this , 4));
        else ContinuationUtils.loadAppData(this,this,new MainActivityCallback(this , 3));
        Intent serviceIntent = new Intent(this, StatusService.class);
        // SDK_INT above 25 means API 26 or newer, where the compat helper starts the service;
        // older versions call startService directly.
        if (Build.VERSION.SDK_INT > 25)
            ContextHelper.startServiceCompat(this, serviceIntent);
        else
            startService(serviceIntent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        long lastPauseTime = System.currentTimeMillis();
        Prefs.editor.putLong("LastPauseTime", lastPauseTime);
        Prefs.editor.apply(); // Save the time when the app was paused
        // StatusService reads this flag to know the screen is no longer in front.
        StatusService.appInForeground = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With no pause time saved yet (a first start), the gap is 0 and nothing restarts.
        long lastPauseTime = Prefs.preferences.getLong("LastPauseTime", System.currentTimeMillis());
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - lastPauseTime;

        // Check if the time difference is more than 90 minutes
        if (timeDifference > 90 * 60 * 1000) { // 90 minutes in milliseconds
            // Example: a pause stored 91 minutes ago gives 5,460,000 ms, above the 5,400,000 ms
            // limit. A fresh MainActivity then starts in a cleared task and this one finishes.
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
        // Set to true even when the branch above has just called finish().
        StatusService.appInForeground = true;
    }

    @Override
    public final void onDestroy() {
        // The update manager outlives the activity; its listener holds this activity.
        if (updateManager != null) updateManager.unregisterListener(updateListener);
        super.onDestroy();
    }


    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called, so back is handled only here. If the first attempt
        // throws, it runs once more, and an exception from that retry propagates.
        try {
            handleBackNavigation();
        } catch (Exception e) {
            handleBackNavigation();
        }
    }

    /**
     * Adds the fragment to am_fragment_container (op command 1) and puts the transaction on the
     * back stack, named by tag, even when addToBackStack is false. commitInternal(false) behaves
     * like commit() and throws if state is already saved.
     */
    public final void showFragment(HomeFragment source, Fragment fragment, String tag, boolean addToBackStack) {
        if (fragmentManager != null) {
            if (addToBackStack) {
                // Only the tag changes with addToBackStack, so a later back press may pop a
                // fragment shown with false.
                currentFragmentTag = tag; // Update current tag
            }
            if (source != null) {
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.doAddOp(R.id.am_fragment_container, fragment, tag, 1);
                if (!transaction.mAllowAddToBackStack)
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                transaction.mAddToBackStack = true;
                transaction.mName = tag;
                FragmentManager manager = source.mFragmentManager;
                // A source fragment attached to another FragmentManager is rejected; an unattached
                // one is accepted.
                if (!(manager == null || (manager == transaction.mManager))) {
                    throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment " + source.toString() + " is already attached to a FragmentManager.");
                }
                // Op command 4 hides source in the same transaction, so popping this entry shows
                // it again.
                transaction.addOp(new FragmentTransaction.Op(4, source));
                transaction.commitInternal(false);
            } else {
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.doAddOp(R.id.am_fragment_container, fragment, tag, 1);
                if (!transaction.mAllowAddToBackStack)
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                transaction.mAddToBackStack = true;
                transaction.mName = tag;
                transaction.commitInternal(false);
            }
        }
    }

    //Auto Update
    public final void checkForUpdates() {
        // The shared update component is built once under the UpdateComponents class lock. It uses
        // the application context, or this activity when that is null.
        InstallationEntryBuilder component;
        synchronized (UpdateComponents.class) {
            if (UpdateComponents.component == null) {
                UpdateComponentBuilder builder = new UpdateComponentBuilder((Object) null);
                Context applicationContext = getApplicationContext();
                builder.contextHolder = new ContextHolder(applicationContext == null ? this : applicationContext, 3);
                UpdateComponents.component = builder.build();
            }
            component = UpdateComponents.component;
        }
        updateManager = (UpdateManager) ((LazyProvider) component.managerProvider).get();
        String packageName = updateManager.context.getPackageName();
        UpdateService updateService = updateManager.service;
        ServiceBinder binder = updateService.binder;
        PendingTask appUpdateInfoTask;
        // With no service binder, the info task fails at once with code -9 and nothing is posted,
        // so the success callback below never runs.
        if (binder == null) {
            Object[] args = {-9};
            CoreLogger logger = UpdateService.logger;
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", CoreLogger.format(logger.tag, "onError(%d)", args));
            }
            appUpdateInfoTask = TaskResults.forError(new UpdateException(-9, 1));
        } else {
            Object[] args = {packageName};
            UpdateService.logger.info("requestUpdateInfo(%s)", args);
            ResultSource source = new ResultSource();
            UpdateRequestTask requestTask = new UpdateRequestTask(updateService, source, packageName, source);
            // The request task is wrapped and posted to the binder's handler; its result comes
            // back through source.task.
            UpdateRequestTask postedTask = new UpdateRequestTask(binder, source, source, requestTask, 2);
            binder.getHandler().post(postedTask);
            appUpdateInfoTask = source.task;
        }
        // Registered on every call, and removed in onDestroy so the manager does not keep this
        // activity.
        updateManager.registerListener(updateListener);
        MainActivityCallback successListener = new MainActivityCallback(this, 5);
        // Success is delivered on the main thread to callback code 5.
        appUpdateInfoTask.addOnSuccessListener(MainThreadExecutor.INSTANCE, successListener);
    }
    public final void startUpdateFlow(UpdateInfo appUpdateInfo, int appUpdateType) {
        try {
            UpdateOptions options = UpdateOptions.forType(appUpdateType);
            // Does nothing for a null info or when no intent exists for the given type.
            // flowStarted keeps each UpdateInfo to one launch, and it stays true even if sending
            // the intent fails.
            if (appUpdateInfo != null && (appUpdateInfo.getUpdateIntent(options) != null) && !appUpdateInfo.flowStarted) {
                appUpdateInfo.flowStarted = true;
                startIntentSenderForResult(
                        appUpdateInfo.getUpdateIntent(options).getIntentSender(),
                        updateRequestCode, null, 0, 0, 0, null);
            }
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }



    public final void postDelayedAction() {
        // new Handler() uses the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. The runnable fires after AppConfig.loadTimeout ms.
        Handler handler = new Handler();  // Create a Handler
        handler.postDelayed(new UpdateCheckRunnable(13,this), AppConfig.loadTimeout);
    }

    /**
     * Registered in a field initializer, before the activity reaches STARTED as the result API
     * requires. The key is "activity_rq#" plus the next local counter value, and results go to
     * callback code 0.
     */
    public final ActivityResultLauncher intentSenderLauncher = activityResultRegistry.register(
            "activity_rq#" + nextLocalRequestCode.getAndIncrement(),
            this,
            new ResultContract(0),
            new MainActivityCallback(this, 0)
    );

}
