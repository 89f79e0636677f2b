/*
 * Handles the outcome of one load attempt. A reply is parsed, cached when its status is success,
 * and then applied through ContinuationUtils. No reply moves on to the next domain and retries
 * until MAX_TRIES is reached. Every failure ends in a non-cancelable dialog whose Retry button
 * reloads with a count of 0.
 */
package loading;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.continuation.ContinuationUtils;
import jobs.CoroutineUtils;
import prefs.Prefs;

/**
 * Takes the backend's answer to action=app_data on the main thread.
 */
public final class LoadTask {
    /** A load that got no answer is tried this many times in all, one backend domain after another. */
    public static final int MAX_TRIES = 3;
    /**
     * How many earlier attempts in this round went unanswered; 0 for the first attempt.
     */
    public final int responses;
    public final Activity activity;
    public final Context context;
    public final LoadCallback callback;

    public LoadTask(int responses, Activity activity, Context context, LoadCallback callback) {
        this.responses = responses;
        this.activity = activity;
        this.context = context;
        this.callback = callback;
    }

    /**
     * A success is cached for later loads from the cache. An answer without status is invalid;
     * a failed apply shows the server's message.
     */
    public final void onResponse(String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
            // getString throws JSONException when status is missing, which also leads to the
            // invalid-response dialog; a non-success status is not cached but is still applied.
            if (json.getString("status").equals("success")) {
                Prefs.putString("app_data", body);
                Prefs.putString("app_data_save_time", String.valueOf(System.currentTimeMillis() / 1000));
            }
        } catch (JSONException e) {
            CoroutineUtils.showDialog(activity, "Invalid Server Response", "Application can`t validate server responses, retry later.", new DialogClickListener(activity, context, callback, 0, 4));
            return;
        }
        try {
            // Kept outside the first try, so an apply failure is not reported as an invalid
            // response.
            ContinuationUtils.applyServerConfig(activity, context, json, callback);
        } catch (Exception e) {
            CoroutineUtils.showDialog(activity, "Server Error", e.getMessage(), new DialogClickListener(activity, context, callback, 0, 0));
        }
    }

    /** No answer: the next domain (getDom_index) is tried, then the network error shows. */
    public final void onFailure() {
        // The domain index advances on every failure and is not reset here, so later loads start
        // from the next domain.
        Prefs.editor.putInt("getDom_index", Prefs.preferences.getInt("getDom_index", 0) + 1).apply();
        // With MAX_TRIES 3, responses 0 and 1 retry and responses 2 shows the error, which makes
        // three tries in all.
        if (responses + 1 < MAX_TRIES) {
            ContinuationUtils.checkNetworkAndLoad(responses + 1, activity, context, callback);
        } else {
            CoroutineUtils.showDialog(activity, "Network Error", "Server is not responding, please retry later.", new DialogClickListener(activity, context, callback, 0, 0));
        }
    }
}
