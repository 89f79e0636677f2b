/*
 * Resumes a chain of continuations in a loop rather than by recursion. Each step's outcome becomes
 * the next step's input. The walk ends when a step suspends or when it reaches a completion that
 * is not a SuspendContinuation, which receives the final outcome.
 */
package suspending;

import coroutine.Resumable;
import jobs.ExceptionalResult;
import markers.SuspendMarker;

/**
 * Kotlin ContinuationImpl: resumeWith runs resumeWithResult (the owner's next state) and hands a finished outcome, or a
 * throw as an ExceptionalResult, on up the completion chain.
 */
public abstract class SuspendContinuation implements Resumable {
    public final Resumable completion;

    public SuspendContinuation(Resumable completion) {
        this.completion = completion;
    }

    public abstract Object resumeWithResult(Object result);

    @Override
    public final void resumeWith(Object result) {
        SuspendContinuation current = this;
        while (true) {
            Resumable next = current.completion;
            Object outcome;
            try {
                outcome = current.resumeWithResult(result);
                // A suspended step stops the walk here; it is resumed later with its own result.
                if (outcome == SuspendMarker.COROUTINE_SUSPENDED) {
                    return;
                }
            } catch (Throwable error) {
                // A thrown error is passed along as a value, so outer steps receive it as their
                // input.
                outcome = new ExceptionalResult(error, false);
            }
            if (!(next instanceof SuspendContinuation)) {
                next.resumeWith(outcome);
                return;
            }
            current = (SuspendContinuation) next;
            result = outcome;
        }
    }
}
