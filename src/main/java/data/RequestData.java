/*
 * Immutable holder of a single procedure id.
 */
package data;

/** Payload of a request, naming the remote procedure it calls. */
public final class RequestData {
    public final int procedureId;

    public RequestData(int procedureId) {
        this.procedureId = procedureId;
    }
}
