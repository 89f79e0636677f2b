/*
 * Wraps a single mutable, serializable object reference; toString prints null when it holds
 * nothing.
 */
package reflection.kotlin;

import java.io.Serializable;

public final class ObjectHolder implements Serializable {
    public Object value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
