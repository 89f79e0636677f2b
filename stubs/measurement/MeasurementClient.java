// Stand-in for Firebase's AppMeasurementSdk: registers event listeners on the measurement proxy.
package measurement;

import com.google.android.gms.internal.measurement.i1_2;

import events.EventListenerAdapter;

/** AppMeasurementSdk facade over the measurement core proxy. */
public final class MeasurementClient {
    public final i1_2 client;

    public MeasurementClient(i1_2 client) {
        this.client = client;
    }

    public void registerListener(EventListenerAdapter listener) {
        client.listeners.add(listener);
    }
}
