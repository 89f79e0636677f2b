/*
 * Static helpers for an Android app's startup and coroutine plumbing. checkNetworkAndLoad starts
 * the config request on a background thread when a network is up, and loadAppData re-reads the
 * cached app_data preference. applyServerConfig spreads the server's result object into AppConfig,
 * AdServices, BlockedApps and preferences before handing off to CountryCheck. copyAssets copies
 * geosite.dat and geoip.dat out of the APK through copyStream. The remaining helpers serve
 * coroutine and channel code (undelivered-element errors, undispatched start, exception reporting)
 * and formatting (byte sizes, query strings, request paths, two-digit numbers).
 */
package app.continuation;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import channels.UndeliveredElementException;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import status.StatusCode;

import jobs.CoroutineUtils;
import jobs.ErrorHandler;
import jobs.ExceptionalResult;

import network.RequestUri;

import textutil.UrlUtils;
import handlers.ExceptionHandlerService;

import errors.ExceptionUtils;
import server.ConnectionState;
import prefs.Prefs;
import functions.ElementConsumer;
import functions.SuspendBlock;
import callbacks.ErrorCallback;
import loading.DialogClickListener;
import loading.LoadCallback;
import loading.LoadTask;
import config.AppConfig;
import config.BlockedApps;
import tasks.ThreadTask;
import scopes.CoroutineException;
import scopes.HandlerRegistry;
import scopes.ScopeJob;
import country.CountryCheck;
import ui.dialog.UpdateDialog;
import coroutine.ExecutionContext;
import garvirix.GarviRixHandler;
import markers.SuspendMarker;
import ads.AdServices;

import net.galsano.lucky.activity.MainApplication;
import net.galsano.lucky.utils.OneUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ContinuationUtils {
    /**
     * Shared request parameters for the config request. This must be assigned before
     * checkNetworkAndLoad runs, because that method adds action=app_data to this same map rather
     * than to a copy.
     */
    public static HashMap paramsMap;
    public static final StatusCode statusNone = new StatusCode("NONE");
    public static final StatusCode statusPending = new StatusCode("PENDING");

    /**
     * Writes the whole input stream to file, replacing any existing content, in 1024-byte chunks
     * until read returns zero or less. The input stream is left open for the caller to close. The
     * output stream is closed on both success and failure, with a close failure attached as
     * suppressed to the first error.
     */
    public static void copyStream(File file, InputStream inputStream) throws IOException {
        int read;
        // Files.newOutputStream is part of java.nio.file, which Android provides only from API 26,
        // so older devices use FileOutputStream with the same loop.
        if (Build.VERSION.SDK_INT < 26) {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int count = inputStream.read(buffer);
                    if (count <= 0) {
                        break;
                    } else {
                        fileOutputStream.write(buffer, 0, count);
                    }
                } catch (Throwable error) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            }
            fileOutputStream.close();
            return;
        }
        OutputStream outputStream = Files.newOutputStream(file.toPath(), new OpenOption[0]);
        byte[] buffer2 = new byte[1024];
        while (true) {
            try {
                read = inputStream.read(buffer2);
                if (read <= 0) {
                    break;
                } else {
                    outputStream.write(buffer2, 0, read);
                }
            } catch (Throwable error) {
                try {
                    outputStream.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
        }
        outputStream.close();
    }

    /**
     * Runs the undelivered-element consumer on obj and folds any failure into one exception across
     * calls. With no prior exception, or one whose cause is this same throwable, it returns a new
     * UndeliveredElementException wrapping the failure. Otherwise the failure is added as
     * suppressed to the prior exception and that is returned. When the consumer succeeds, the
     * passed value, possibly null, is returned unchanged.
     */
    public static final UndeliveredElementException callUndeliveredHandler(ElementConsumer elementConsumer, Object obj, UndeliveredElementException undeliveredException) {
        try {
            elementConsumer.accept(obj);
        } catch (Throwable error) {
            if (undeliveredException == null || undeliveredException.getCause() == error) {
                return new UndeliveredElementException("Exception in undelivered element handler for " + obj, error);
            }
            ExceptionUtils.addSuppressed(undeliveredException, error);
        }
        return undeliveredException;
    }

    public static void copyAssets(Context context) {
        File externalFilesDir = context.getExternalFilesDir("assets");
        // Uses the external assets dir if it exists. If it is missing or unavailable (null), the
        // private dir from getDir(MODE_PRIVATE) is used.
        String targetDir = externalFilesDir == null || !externalFilesDir.exists() ? context.getDir("assets", Context.MODE_PRIVATE).getAbsolutePath()
                : externalFilesDir.getAbsolutePath();
        try {
            // Any failure, including a null asset list rejected by requireNonNull, is logged and
            // stops the remaining copies, because the whole loop sits inside one try.
            String[] assetNames = context.getAssets().list("");
            Objects.requireNonNull(assetNames);
            for (String assetName : assetNames) {
                // This is a substring test on the comma-joined text, not an exact match per name.
                // So geosite.dat and geoip.dat pass, and so does any name that occurs inside that
                // text.
                if ("geosite.dat,geoip.dat".contains(assetName)) {
                    // try-with-resources closes each asset stream, which copyStream itself leaves
                    // open.
                    try (InputStream inputStream = context.getAssets().open(assetName)) {
                        copyStream(new File(targetDir, assetName), inputStream);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Utilities", "copyAssets failed=>", e);
        }
    }

    /**
     * With an active or connecting network, it sends the app_data request on a new thread and
     * returns at once; the LoadTask built from responses, activity, context and callback goes to
     * the ThreadTask. Without a network, it shows a retry dialog whose listener gets the same
     * arguments and mode 0.
     */
    public static void checkNetworkAndLoad(final int responses, final Activity activity, final Context context, final LoadCallback load_config_callback) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            LoadTask load_task = new LoadTask(responses, activity, context, load_config_callback);
            HashMap map = paramsMap;
            map.put("action", "app_data");
            MainApplication mainApplication = MainApplication.instance;
            String dom = "";
            try {
                // The domain is chosen by the saved getDom_index, or 0 if unset. Any failure while
                // resolving or decoding it leaves dom empty, and the request thread still starts.
                dom = OneUtils.decodeValue(OneUtils.getDomain(Prefs.preferences.getInt("getDom_index", 0), MainApplication.instance, Prefs.preferences.getInt("getDom_index", 0)));
            } catch (Exception unused) {
            }
            new Thread(new ThreadTask(dom, map, activity, load_task, 1)).start();
            return;
        }
        CoroutineUtils.showDialog(activity, "Network Error", "No internet connection , please check your connection and retry.", new DialogClickListener(activity, context, load_config_callback, responses, 0));
    }

    public static String getRequestPath(RequestUri uri) {
        String url = uri.url;
        // The path starts at the first '/' after "scheme://".
        int pathStart = url.indexOf('/', uri.scheme.length() + 3);
        // The path ends at the offset UrlUtils.delimiterOffset returns for '?' and '#' between
        // pathStart and the end. Only the encoded query is added back, never a fragment.
        String path = url.substring(pathStart, UrlUtils.delimiterOffset(pathStart, url.length(), url, "?#"));
        String query = uri.encodedQuery();
        if (query == null) {
            return path;
        }
        return path + "?" + query;
    }

    /**
     * Runs the block directly on the calling thread, with coroutineScope2 as first argument and
     * coroutineScope as second, then completes coroutineScope with the outcome. It returns the
     * suspension marker if the block suspended or the scope is still waiting for children. It
     * throws the cause if the scope ended exceptionally, and otherwise returns the unboxed final
     * state.
     */
    public static final Object runUndispatched(ScopeJob coroutineScope, ScopeJob coroutineScope2, SuspendBlock suspendBlock) throws Throwable {
        Object result;
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        try {
            // Checks the block against an arity of two. If the check throws, it is caught below
            // and turned into a failed result, like an error from the block.
            ExceptionUtils.checkFunctionArity(2, suspendBlock);
            result = suspendBlock.invoke(coroutineScope2, coroutineScope);
        } catch (Throwable error) {
            // Errors become an ExceptionalResult so they complete the scope as a failure instead
            // of escaping before completeWith runs.
            result = new ExceptionalResult(error, false);
        }
        if (result != suspended) {
            Object state = coroutineScope.completeWith(result);
            if (state == CoroutineUtils.WAITING_CHILDREN) {
                return suspended;
            }
            if (state instanceof ExceptionalResult) {
                throw ((ExceptionalResult) state).cause;
            }
            return CoroutineUtils.unboxState(state);
        }
        return suspended;
    }

    /**
     * Re-applies the server config cached under app_data. A missing cache yields {}, whose absent
     * status key makes applyServerConfig throw. That case, a malformed cache, a server error
     * message and any other failure all show the Invalid Server Response dialog with mode 4.
     */
    public static void loadAppData(Activity activity, Context context, LoadCallback load_config_callback) {
        try {
            applyServerConfig(activity, context, new JSONObject(Prefs.getString("app_data", "{}")), load_config_callback);
        } catch (Exception e) {
            CoroutineUtils.showDialog(activity, "Invalid Server Response", "Application can`t validate server responses, retry later.", new DialogClickListener(activity, context, load_config_callback, 0, 4));
        }
    }

    /**
     * Joins entries as key=value pairs separated by &, form-encoding each key and value as UTF-8,
     * so {action: app data} becomes action=app+data. Order follows the map's iteration order. Keys
     * and values must be Strings, or the casts throw ClassCastException.
     */
    public static String buildQueryString(Map params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            if (first) {
                first = false;
            } else {
                builder.append("&");
            }
            builder.append(URLEncoder.encode((String) entry.getKey(), "UTF-8"));
            builder.append("=");
            builder.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    /**
     * Passes the exception to each handler in HandlerRegistry.handlers in order. A handler that
     * throws does not stop the loop. Its error, wrapped with the original as suppressed unless it
     * is the original itself, goes to the current thread's uncaught-exception handler. Afterwards
     * the context is attached as a suppressed CoroutineException, with failures ignored, and the
     * original is then delivered to the uncaught-exception handler as well.
     */
    public static final void handleCoroutineException(ExecutionContext coroutineContext, Throwable exception) {
        Throwable reported;
        Iterator it = ((Collection) HandlerRegistry.handlers).iterator();
        while (it.hasNext()) {
            try {
                ((ExceptionHandlerService) ((ErrorHandler) it.next())).handleException(coroutineContext, exception);
            } catch (Throwable handlerError) {
                if (exception != handlerError) {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                    ExceptionUtils.addSuppressed(reported, exception);
                } else {
                    reported = exception;
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
            }
        }
        try {
            ExceptionUtils.addSuppressed(exception, new CoroutineException(coroutineContext));
        } catch (Throwable unused) {
        }
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
    }

    /**
     * Scales by powers of 1024 and picks B, KB, MB or GB. It uses one decimal below a gibibyte and
     * two above, in the default locale, so the decimal separator can be a comma. Example: 1536
     * gives 1.5 KB, or 1.5 KB/s when perSecond is true, and 3221225472 gives 3.00 GB. Negative
     * values fall in the bytes branch.
     */
    public static String formatBytes(double bytes, boolean perSecond) {
        String suffix = "";
        if (bytes < 1024.0d) {
            Locale locale = Locale.getDefault();
            StringBuilder builder = new StringBuilder("%.1f ");
            builder.append("B");
            if (perSecond) {
                suffix = "/s";
            }
            builder.append(suffix);
            return String.format(locale, builder.toString(), Double.valueOf(bytes));
        }
        if (bytes < 1048576.0d) {
            Locale locale = Locale.getDefault();
            StringBuilder builder = new StringBuilder("%.1f K");
            builder.append("B");
            if (perSecond) {
                suffix = "/s";
            }
            builder.append(suffix);
            return String.format(locale, builder.toString(), Double.valueOf(bytes / 1024.0d));
        }
        if (bytes < 1.073741824E9d) {
            Locale locale = Locale.getDefault();
            StringBuilder builder = new StringBuilder("%.1f M");
            builder.append("B");
            if (perSecond) {
                suffix = "/s";
            }
            builder.append(suffix);
            return String.format(locale, builder.toString(), Double.valueOf(bytes / 1048576.0d));
        }
        Locale locale = Locale.getDefault();
        StringBuilder builder = new StringBuilder("%.2f G");
        builder.append("B");
        if (perSecond) {
            suffix = "/s";
        }
        builder.append(suffix);
        return String.format(locale, builder.toString(), Double.valueOf(bytes / 1.073741824E9d));
    }

    /**
     * Left-pads with one zero below 10: 7 gives 07, while 42 stays 42.
     */
    public static String padTwoDigits(int i) {
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    /**
     * Applies a parsed server response. Status success fills AppConfig from result and then
     * configures each section. device_blocked caches the response, shows the blocked dialog and
     * stops. Any other status throws with the server's message. The four details entries are read
     * outside the try blocks, so a missing one throws to the caller, while errors inside a section
     * are swallowed and leave that section partly set.
     */
    public static void applyServerConfig(Activity activity, Context context, JSONObject json, LoadCallback load_config_callback) throws Exception {
        if (!json.getString("status").equals("success")) {
            if (json.getString("status").equals("device_blocked")) {
                Prefs.putString("app_data", json.toString());
                // The save time is stored in seconds since the epoch, as a decimal string.
                Prefs.putString("app_data_save_time", String.valueOf(System.currentTimeMillis() / 1000));
                // This throws JSONException if message is absent, after the response is cached and
                // before the dialog is shown.
                json.getString("message");
                CoroutineUtils.showDialog(activity, "your device is blocked", "Your device has been permanently blocked due to suspicious activity. Contact support for more information.", null);
                return;
            } else {
                throw new Exception(json.getString("message"));
            }
        }
        AppConfig.config = json.getJSONObject("result");
        // app_load_timeout is read with getLong, so a missing or non-numeric value throws to the
        // caller before any section is configured.
        AppConfig.loadTimeout = AppConfig.config.getLong("app_load_timeout");
        JSONObject adServicesDetails = AppConfig.config.getJSONObject("ad_services_details");
        try {
            String string = adServicesDetails.getString("ads_service_show_status");
            // Ad services are set up only when the show status is enable or random. For other
            // values, AdServices keeps whatever it held before.
            if (string.equals("enable") || string.equals("random")) {
                JSONArray limitedCountries = adServicesDetails.getJSONArray("ads_service_limited_countries");
                AdServices.limitedCountries = new ArrayList();
                for (int i = 0; i < limitedCountries.length(); i++) {
                    // Country codes are lower-cased with Locale.ROOT so the device language cannot
                    // change the letters.
                    AdServices.limitedCountries.add(limitedCountries.getString(i).toLowerCase(Locale.ROOT));
                }
                // When countries are limited and the user's country is still unknown, it falls
                // back to the saved user_country and hands ErrorCallback(9) to runOnUi.
                if (AdServices.limitedCountries.size() != 0 && AppConfig.userCountry.length() < 1) {
                    AppConfig.userCountry = Prefs.getString("user_country", AppConfig.userCountry);
                    CoroutineUtils.runOnUi(activity, new ErrorCallback(9));
                }
                JSONArray adServicesList = adServicesDetails.getJSONArray("ad_services_list");
                AdServices.services = new JSONObject();
                for (int i2 = 0; i2 < adServicesList.length(); i2++) {
                    // Services are keyed by ad_token_key, and a repeated key keeps the later
                    // entry.
                    AdServices.services.put(adServicesList.getJSONObject(i2).getString("ad_token_key"), adServicesList.getJSONObject(i2));
                }
            }
        } catch (Exception ignored) {
        }
        JSONObject bannerServicesDetails = AppConfig.config.getJSONObject("banner_services_details");
        try {
            // Unlike the ad branch, this fallback and ErrorCallback(10) run whenever the country
            // is unknown, regardless of any country list.
            if (AppConfig.userCountry.length() < 1) {
                AppConfig.userCountry = Prefs.getString("user_country", AppConfig.userCountry);
                CoroutineUtils.runOnUi(activity, new ErrorCallback(10));
            }
            Prefs.setBannerServices(bannerServicesDetails.getJSONArray("banner_services_list"));
        } catch (Exception ignored) {
        }
        new UpdateDialog(activity, AppConfig.config);
        JSONArray blockedAppsDetails = AppConfig.config.getJSONArray("blocked_apps_details");
        try {
            BlockedApps.load(activity, blockedAppsDetails);
        } catch (Exception ignored) {
            // When the load throws, the blocked list is set to null.
            BlockedApps.blockedList = null;
        }
        // ConnectionState gets false only when the activity was started with the
        // FROM_DISCONNECT_BTN action. A null activity, intent or action gives true.
        if (activity == null || activity.getIntent() == null || activity.getIntent().getAction() == null || !activity.getIntent().getAction().equals("FROM_DISCONNECT_BTN")) {
            new ConnectionState(true);
        } else {
            new ConnectionState(false);
        }
        GarviRixHandler garviRixHandler = new GarviRixHandler();
        try {
            // With the time set to always, the dialog is offered on every load. Otherwise it is
            // offered only when the configured time, parsed as a long, differs from
            // last_custom_dialog_time (0 if unset). Either way isCustomDialogEnabled must also
            // hold, and a non-numeric value throws into the empty catch, so no dialog appears.
            if (AppConfig.config.getJSONObject("custom_dialog_details").getString("custom_dialog_time").equals("always")) {
                if (GarviRixHandler.isCustomDialogEnabled()) {
                    garviRixHandler.showCustomDialog(activity, AppConfig.config.getJSONObject("custom_dialog_details"));
                }
            } else {
                long lastDialogTime = Long.parseLong(Prefs.getString("last_custom_dialog_time", "0"));
                if (lastDialogTime != Long.parseLong(AppConfig.config.getJSONObject("custom_dialog_details").getString("custom_dialog_time"))) {
                    if (GarviRixHandler.isCustomDialogEnabled()) {
                        garviRixHandler.showCustomDialog(activity, AppConfig.config.getJSONObject("custom_dialog_details"));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        JSONObject blockedCountriesDetails = AppConfig.config.getJSONObject("blocked_countries_details");
        CountryCheck countryCheck = new CountryCheck(json, activity, context, load_config_callback);
        ConnectionState connectionState = new ConnectionState();
        try {
            // The country check proceeds directly when blocking is off or the country is already
            // known. Only a blocking config with an unknown country runs a CountryCheck through
            // runOnUi first. Any error also proceeds with false.
            if (!blockedCountriesDetails.getString("blocked_countries_enabled").equals("true") || AppConfig.userCountry.length() >= 1) {
                countryCheck.proceed(false);
            } else {
                CoroutineUtils.runOnUi(activity, new CountryCheck(connectionState, activity, blockedCountriesDetails, countryCheck));
            }
        } catch (Exception ignored) {
            countryCheck.proceed(false);
        }
    }
}
