// Stand-in for Play Core's Task: a result or failure that arrives once, with listeners run when it does.
package async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class PendingTask {
    public interface OnSuccess { void onSuccess(Object result); }
    public interface OnComplete { void onComplete(PendingTask task); }

    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public PendingTask addOnSuccessListener(Executor executor, OnSuccess l) {
        return whenDone(() -> { if (exception == null) executor.execute(() -> l.onSuccess(result)); });
    }

    /**
     * Runs on the finishing or adding thread, where Play Core uses the main thread.
     */
    public PendingTask addOnCompleteListener(OnComplete l) { return whenDone(() -> l.onComplete(this)); }

    private PendingTask whenDone(Runnable r) {
        synchronized (this) {
            if (!complete) { waiting.add(r); return this; }
        }
        r.run();
        return this;
    }

    /** Completes the task once; later calls are ignored. */
    boolean finish(Object result, Exception e) {
        synchronized (this) {
            if (complete) return false;
            complete = true;
            this.result = result;
            exception = e;
        }
        for (Runnable r : waiting) r.run();
        waiting.clear();
        return true;
    }

    public synchronized boolean isSuccessful() { return complete && exception == null; }
    public synchronized Object getResult() {
        // Play Core throws RuntimeExecutionException here; an unfinished task gives null in this
        // stub instead of IllegalStateException.
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }
    public synchronized Exception getException() { return exception; }
}
