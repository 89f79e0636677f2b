// Stand-in for the Firebase measurement "log event" task: records the event on the proxy when it runs.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** Measurement "log event" task: records the event on the proxy when it runs. */
public final class s1_2 implements Runnable {
    public final i1_2 proxy;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean fromConnector;

    public s1_2(i1_2 proxy, String origin, String name, Bundle params, boolean fromConnector) {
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
