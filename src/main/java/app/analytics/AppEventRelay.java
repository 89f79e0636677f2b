/*
 * Filters analytics events and listener registrations before passing them to a MeasurementClient.
 * logEvent runs three EventFilter checks in turn and forwards surviving events as a LogEventTask
 * run on the client's MeasurementProxy. addListener keeps at most one non-null listener per origin
 * in the concurrent map and builds one only for the "fiam" and "clx" origins.
 */
package app.analytics;

import android.os.Bundle;

import callbacks.InAppListenerHolder;


import events.EventFilter;
import events.EventListenerAdapter;

import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import measurement.LogEventTask;
import measurement.MeasurementClient;
import measurement.MeasurementProxy;

import review.ReviewManager;

public final class AppEventRelay implements AnalyticsRelay {
    public static volatile AppEventRelay instance;
    public final MeasurementClient analytics;
    public final ConcurrentHashMap listeners;

    public AppEventRelay(MeasurementClient analytics) {
        Objects.requireNonNull(analytics, "null reference");

        this.analytics = analytics;
        this.listeners = new ConcurrentHashMap();
    }

    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        // A rejected event is dropped without a log or error, and the later checks never run.
        if (EventFilter.excludedOrigins.contains(origin)) {

            return;
        }

        if (!EventFilter.hasAllowedParams(bundle, name)) {

            return;
        }

        if (!EventFilter.isAllowedEvent(origin, name, bundle)) {

            return;
        }

        // The bundle is changed in place, so the caller sees the added "_r" value of 1 after the
        // call.
        if ("clx".equals(origin) && "_ae".equals(name)) {
            bundle.putLong("_r", 1);
        }

        // The cast throws ClassCastException if the client field holds any other type.
        MeasurementProxy measurementProxy = (MeasurementProxy) this.analytics.client;

        // getClass() serves as a null check: a null proxy throws NullPointerException here, before
        // a task is built.
        measurementProxy.getClass();
        measurementProxy.runTask(new LogEventTask(measurementProxy, origin, name, bundle, true));
    }

    @Override
    public final ReviewManager addListener(ReviewManager reviewManager, String origin) {
        Object listener = null;
        if (EventFilter.excludedOrigins.contains(origin)) {

            return null;
        }

        // A new listener is built only when the origin has no non-null entry. An empty origin
        // matches neither "fiam" nor "clx", so it still returns null.
        if (origin.isEmpty() || !listeners.containsKey(origin) || listeners.get(origin) == null) {
            MeasurementClient client = this.analytics;
            if ("fiam".equals(origin)) {
                InAppListenerHolder holder = new InAppListenerHolder();
                holder.handle = reviewManager;
                holder.client = client;
                EventListenerAdapter adapter = new EventListenerAdapter(0, holder);
                holder.adapter = adapter;
                // The adapter is registered with the client before the holder is stored in the
                // map.
                client.registerListener(adapter);
                holder.events = new HashSet();
                listener = holder;

            } else if ("clx".equals(origin)) {
                listener = new ClxListenerRegistration(client, reviewManager);
            }

            // Any origin other than "fiam" or "clx" leaves listener null, so nothing is stored and
            // null is returned.
            if (listener != null) {
                listeners.put(origin, listener);
                return new ReviewManager(this, 5, origin);
            }
        }
        return null;
    }
}
