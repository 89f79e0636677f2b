// Stand-in for Firebase's AppMeasurementSdk: registers event listeners on the measurement proxy.
package measurement;

import events.EventListenerAdapter;

/** AppMeasurementSdk facade over the measurement core proxy. */
public final class MeasurementClient {
    public final MeasurementProxy client;

    public MeasurementClient(MeasurementProxy client) {
        this.client = client;
    }

    public void registerListener(EventListenerAdapter listener) {
        client.listeners.add(listener);
    }
}
