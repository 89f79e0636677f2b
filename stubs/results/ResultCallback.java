// Stand-in for GMA's InterstitialAd: every load is filled with a test ad that closes right after it is shown.
package results;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import callbacks.ServiceCallback;

public final class ResultCallback {
    public final String adUnitId;
    public final ServiceCallback cb;
    public int shownCount;

    public ResultCallback(String adUnitId, ServiceCallback cb) { this.adUnitId = adUnitId; this.cb = cb; }

    public static void load(Context ctx, String adUnitId, ServiceCallback cb) {
        new Handler(Looper.getMainLooper()).post(() -> cb.handleResult(true, new ResultCallback(adUnitId, cb)));
    }

    public void show(Activity activity) {
        shownCount++;
        Log.d("Ads", "interstitial shown and dismissed: " + adUnitId);
        new Handler(Looper.getMainLooper()).post(cb::onAdDismissed);
    }

    public void launch(Activity activity) { show(activity); }
}
