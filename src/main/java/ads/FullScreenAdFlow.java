/*
 * Starts one placement's full-screen ad load from the constructor and reports only through
 * callback.handleResult.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.content.Context;

import org.json.JSONObject;

import callbacks.ServiceCallback;
import results.ResultCallback;

/**
 * The full-screen ad flow of one placement. A placement without config reports a failed load
 * (on the main thread, as a load's answer); otherwise its ad is requested and the callback gets
 * the loaded ad.
 */
public final class FullScreenAdFlow {
    public FullScreenAdFlow(Context context, Activity activity, String placement, boolean showNow, ServiceCallback callback) {
        JSONObject config = AdServices.getConfig(placement, showNow);
        if (config == null) {
            // Because the failure is posted, the callback runs only after the constructor has
            // returned, just as a real load answers later.
            new Handler(Looper.getMainLooper()).post(() -> callback.handleResult(false, null));
            return;
        }
        // When ad_unit_id is absent, an empty string is passed.
        ResultCallback.load(activity, config.optString("ad_unit_id"), callback);
    }
}
