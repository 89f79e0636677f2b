/*
 * Immutable record of a pool's slot count.
 */
package pools;

/** Pool shared by requests, with a fixed number of slots. */
public final class RequestPool {
    public final int size;

    public RequestPool(int size) {
        this.size = size;
    }
}
