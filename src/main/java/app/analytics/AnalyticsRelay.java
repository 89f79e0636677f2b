/*
 * Routes analytics events and listener registrations, each tagged with an origin string such as
 * "clx" or "fiam".
 */
package app.analytics;

import android.os.Bundle;

import review.ReviewManager;

/** Firebase AnalyticsConnector: logs events for an origin and registers one listener per origin. */
public interface AnalyticsRelay {
    void logEvent(String origin, String name, Bundle params);

    /** Returns the handle of the new registration, or null when none was made. */
    ReviewManager addListener(ReviewManager listener, String origin);
}
