package com.google.android.gms.internal.measurement;

import measurement.MeasurementClient;
import review.ReviewManager;

/** Analytics-connector listener registration for the "clx" (Crashlytics) origin. */
public final class c_2 {
    public final MeasurementClient client;
    public final ReviewManager listener;

    public c_2(MeasurementClient client, ReviewManager listener) {
        this.client = client;
        this.listener = listener;
    }
}
