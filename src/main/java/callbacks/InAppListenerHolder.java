/*
 * Mutable holder for a registration handle, its client, its event adapter and the event set it
 * covers.
 */
package callbacks;

import java.util.Set;

import events.EventListenerAdapter;
import measurement.MeasurementClient;
import review.ReviewManager;

/** Analytics-connector registration for the "fiam" (In-App Messaging) origin. */
public final class InAppListenerHolder {
    public ReviewManager handle;
    public MeasurementClient client;
    public EventListenerAdapter adapter;
    public Set events;
}
