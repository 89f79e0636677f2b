/*
 * Callback that handles one value with a continuation and returns an object.
 */
package app.continuation;

import coroutine.Resumable;

public interface SuspendProcess {
    Object process(Object obj, Resumable continuation);
}
