// Stand-in for Play Core's Tasks: makes already-completed tasks.
package results;

import async.PendingTask;
import async.ResultSource;

public final class TaskResults {
    public static PendingTask forError(Exception e) {
        ResultSource s = new ResultSource();
        s.setException(e);
        return s.task;
    }
}
