/*
 * Pairs a measurement client with the listener registered for it; both are fixed at construction.
 */
package app.analytics;

import measurement.MeasurementClient;
import review.ReviewManager;

/** Analytics-connector listener registration for the "clx" (Crashlytics) origin. */
public final class ClxListenerRegistration {
    public final MeasurementClient client;
    public final ReviewManager listener;

    public ClxListenerRegistration(MeasurementClient client, ReviewManager listener) {
        this.client = client;
        this.listener = listener;
    }
}
