/*
 * Builds Request objects for a procedure id. Every request shares one static RequestPool, created
 * with size argument 6, and receives the constant 18.
 */
package app.rpc;

import data.RequestData;

import pools.RequestPool;

import requests.Request;

public abstract class RequestFactory {
    public static final RequestPool pool = new RequestPool(6);

    public static Request createRequest(int procedureId, RequestListener requestListener) {
        RequestData data;

        data = new RequestData(procedureId);

        return new Request(data, requestListener, pool, 18);
    }
}
