/*
 * Callback invoked with a SuspendProcess and a continuation, returning any object.
 */
package app.continuation;

import coroutine.Resumable;

public interface SuspendAction {
    Object invoke(SuspendProcess suspendProcess, Resumable continuation);
}
