/*
 * A context element that can report whether its job is still active.
 */
package jobs;

import coroutine.ExecutionContext;

/** kotlinx Job, itself a context element: collectors stop once their job is no longer active. */
public interface JobHandle extends ExecutionContext {
    boolean isActive();
}
