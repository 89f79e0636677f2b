/*
 * Wraps a single mutable, serializable boolean whose toString prints true or false.
 */
package reflection.kotlin;

import java.io.Serializable;

public final class BooleanHolder implements Serializable {
    public boolean value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
