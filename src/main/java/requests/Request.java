/*
 * Bundles a request's data, its outcome listener, its pool and a code into one holder whose four
 * fields are final and are set once by the constructor.
 */
package requests;

import app.rpc.RequestListener;
import data.RequestData;
import pools.RequestPool;

/** A request: its data, the listener for its outcome and the pool it runs in; code 18 is this role. */
public final class Request {
    public final RequestData data;
    public final RequestListener listener;
    public final RequestPool pool;
    public final int code;

    public Request(RequestData data, RequestListener listener, RequestPool pool, int code) {
        this.data = data;
        this.listener = listener;
        this.pool = pool;
        this.code = code;
    }
}
