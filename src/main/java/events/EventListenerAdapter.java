/*
 * Holds a code that selects the listener's role and the holder of its registration, and keeps no
 * other state.
 */
package events;

import callbacks.InAppListenerHolder;

/** Measurement event listener by code; code 0 serves the "fiam" registration held by holder. */
public final class EventListenerAdapter {
    public final int code;
    public final InAppListenerHolder holder;

    public EventListenerAdapter(int code, InAppListenerHolder holder) {
        this.code = code;
        this.holder = holder;
    }
}
