// Stand-in for Play Core's TaskCompletionSource: the producer side of a PendingTask.
package async;

public final class ResultSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) { task.finish(result, null); }

    public void setException(Exception e) { task.finish(null, e); }
}
