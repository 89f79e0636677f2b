/*
 * Provides the single shared marker used as the receiver of references that are bound to no
 * object.
 */
package reflection.kotlin;

import java.io.Serializable;

public final class NoReceiver implements Serializable {
    public static final NoReceiver INSTANCE = new NoReceiver();
}
