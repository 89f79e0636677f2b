/*
 * Two-step contract: handleResult answers the load, and onAdDismissed marks the end of a shown ad.
 */
package callbacks;

import results.ResultCallback;

/**
 * The callback of a full-screen ad flow (ads.FullScreenAdFlow): the load result, then the end of the shown ad.
 */
public interface ServiceCallback {
    void onAdDismissed();

    void handleResult(boolean success, ResultCallback ad);
}
