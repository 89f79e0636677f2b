// Stand-in for the Firebase measurement "log event" task: records the event on the proxy when it runs.
package measurement;

import android.os.Bundle;

/** Measurement "log event" task: records the event on the proxy when it runs. */
public final class LogEventTask implements Runnable {
    public final MeasurementProxy proxy;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean fromConnector;

    public LogEventTask(MeasurementProxy proxy, String origin, String name, Bundle params, boolean fromConnector) {
        this.proxy = proxy;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.fromConnector = fromConnector;
    }

    @Override
    public void run() {
        proxy.events.add(this);
    }
}
