/*
 * Tracks when a block and its children are all done, using a counter. Each child increments its
 * parent's activeChildren when constructed. Completion is reached once the body has proposed a
 * state and the counter is zero. Whichever happens last, the body completing or the last child
 * finishing, resumes uCont with the stored state.
 */
package scopes;

import coroutine.Resumable;
import jobs.CoroutineUtils;
import jobs.JobHandle;

/**
 * kotlinx ScopeCoroutine: scope, job and completion of a block. It is done when its body completed and its children
 * are; if that happens after a suspension, uCont gets the final state.
 */
public class ScopeJob implements CoroutineScope, JobHandle, Resumable {
    public final ScopeJob parent;
    public final Resumable uCont;
    /**
     * Counts children that were created and have not yet finished; only a child's finish()
     * decreases it.
     */
    public int activeChildren;
    public boolean completing;
    public Object state;

    public ScopeJob(ScopeJob parent, Resumable uCont) {
        this.parent = parent;
        this.uCont = uCont;
        if (parent != null) {
            parent.activeChildren++;
        }
    }

    @Override
    public boolean isActive() {
        return !completing;
    }

    /** kotlinx makeCompletingOnce: the final state, or WAITING_CHILDREN while children run. */
    public Object completeWith(Object proposed) {
        // A second completion throws, so each job records exactly one final state.
        if (completing) {
            throw new IllegalStateException("Job " + this + " is already complete or completing");
        }
        completing = true;
        state = proposed;
        // Children are still running, so the state is kept and the last child to finish resumes
        // uCont.
        if (activeChildren > 0) {
            return CoroutineUtils.WAITING_CHILDREN;
        }
        finish();
        return proposed;
    }

    // The body finished after a suspension.
    @Override
    public void resumeWith(Object result) {
        // uCont is resumed here only when no children were waiting; otherwise the last child's
        // finish() resumes it.
        if (completeWith(result) != CoroutineUtils.WAITING_CHILDREN && uCont != null) {
            uCont.resumeWith(state);
        }
    }

    // The parent finishes too if this was its last child and its body already completed.
    void finish() {
        ScopeJob p = parent;
        // Example: a parent with two children completes first; the first child's finish drops the
        // count to 1 and the second's to 0, which finishes the parent and resumes its uCont.
        if (p != null && --p.activeChildren == 0 && p.completing) {
            p.finish();
            if (p.uCont != null) {
                p.uCont.resumeWith(p.state);
            }
        }
    }
}
