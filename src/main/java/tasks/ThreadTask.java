/*
 * Sends one POST request on the calling thread, then posts the outcome to the activity's main
 * thread. The params are encoded as a form body. The response body, taken from either the normal
 * or the error stream, is read fully as UTF-8 text. Any exception while connecting, writing or
 * reading leaves the body null, which reaches the LoadTask as onFailure; otherwise onResponse
 * receives the text.
 */
package tasks;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import app.continuation.ContinuationUtils;
import loading.LoadTask;

/**
 * Code 1: posts the params form-encoded to the backend domain off the main thread, then hands
 * the answer, or its absence, to the LoadTask on the main thread.
 */
public final class ThreadTask implements Runnable {
    public final String domain;
    public final HashMap params;
    public final Activity activity;
    public final LoadTask loadTask;
    public final int code;

    public ThreadTask(String domain, HashMap params, Activity activity, LoadTask loadTask, int code) {
        this.domain = domain;
        this.params = params;
        this.activity = activity;
        this.loadTask = loadTask;
        this.code = code;
    }

    @Override
    public final void run() {
        // Stays null unless the whole body was read, so a read that fails partway counts as
        // failure.
        String body = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(domain).openConnection();
            // Ten seconds for connecting and ten for each read, so a stalled server ends in
            // failure instead of blocking this thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(ContinuationUtils.buildQueryString(params).getBytes("UTF-8"));
            }
            // An error status with a body (the backend's {"status":"error","message":...}) is an answer too.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies up to 4096 bytes at a time until the end of the stream; if getErrorStream
                // returned null, this throws and the request counts as failed.
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                body = bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown; the caller learns of failure only through
            // onFailure.
            Log.e("ThreadTask", "app_data request failed: " + e);
        }
        // The lambda needs a final copy, because body is reassigned above.
        final String answer = body;
        activity.runOnUiThread(() -> {
            if (answer == null) loadTask.onFailure();
            else loadTask.onResponse(answer);
        });
    }
}
