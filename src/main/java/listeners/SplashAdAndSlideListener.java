/*
 * Holds either a MainActivity or a HomeFragment as owner, and the method called decides which cast
 * is made, so each constructor must be paired with its own interface's callbacks.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;

import com.denzcoskun.imageslider.interfaces.ItemClickListener;

import org.json.JSONObject;

import app.main.HomeFragment;
import callbacks.ServiceCallback;
import jobs.CoroutineUtils;
import net.galsano.lucky.activity.MainActivity;
import prefs.Prefs;
import results.ResultCallback;

/**
 * Two roles. With MainActivity it is the "after_splash_ads" callback: the ad shows as soon
 * as it loads and flagWaiting is set while it is on screen. With HomeFragment it is the banner
 * slider's click listener: a slide opens its click_url.
 */
public final class SplashAdAndSlideListener implements ServiceCallback, ItemClickListener {
    public final Object owner;

    public SplashAdAndSlideListener(MainActivity activity) {
        this.owner = activity;
    }

    public SplashAdAndSlideListener(HomeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void handleResult(boolean success, ResultCallback ad) {
        MainActivity activity = (MainActivity) owner;
        // flagWaiting follows success: it is false after a failed load, and true until
        // onAdDismissed clears it.
        activity.flagWaiting = success;
        if (success) ad.show(activity);
    }

    @Override
    public final void onAdDismissed() {
        ((MainActivity) owner).flagWaiting = false;
    }

    @Override
    public final void onItemSelected(int position) {
        HomeFragment fragment = (HomeFragment) owner;
        try {
            // getSlides returns null when no slides are saved; that NullPointerException, a bad
            // index or a missing click_url all land in the catch and show the generic error.
            JSONObject slide = (JSONObject) Prefs.getSlides().get(position);
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(slide.getString("click_url"))));
        } catch (Exception e) {
            CoroutineUtils.showError(fragment.requireActivity());
        }
    }
}
