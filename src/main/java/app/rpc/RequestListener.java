package app.rpc;

/** Listener for the outcome of a requests.Request (no call of it is made here). */
public interface RequestListener {
}
