package com.bumptech.glide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.yt;

import org.json.JSONObject;

import adload.AdLoadListener;
import ads.AdServices;

/**
 * The rewarded-ad loader of one placement. A placement without config reports a failed load on the main thread.
 */
public final class l_2 {
    public l_2(Activity activity, String placement, AdLoadListener listener) {
        JSONObject config = AdServices.getConfig(placement, false);
        if (config == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false, null));
            return;
        }
        yt.load(activity, config.optString("ad_unit_id"), listener);
    }
}
