// Stand-in for the Firebase measurement core proxy: runs tasks on its executor and keeps the logged events and listeners in memory (nothing is sent).
package measurement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/** Measurement core proxy: runTask queues a task on its executor; it keeps the logged events and the listeners. */
public class MeasurementProxy {
    public final Executor executor;
    public final List<LogEventTask> events = new CopyOnWriteArrayList<>();
    public final List<Object> listeners = new CopyOnWriteArrayList<>();

    public MeasurementProxy(Executor executor) {
        this.executor = executor;
    }

    public void runTask(Runnable task) {
        executor.execute(task);
    }
}
