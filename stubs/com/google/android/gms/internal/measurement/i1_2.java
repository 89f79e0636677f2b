// Stand-in for the Firebase measurement core proxy: runs tasks on its executor and keeps the logged events and listeners in memory (nothing is sent).
package com.google.android.gms.internal.measurement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/** Measurement core proxy: f queues a task on its executor; it keeps the logged events and the listeners. */
public class i1_2 {
    public final Executor executor;
    public final List<s1_2> events = new CopyOnWriteArrayList<>();
    public final List<Object> listeners = new CopyOnWriteArrayList<>();

    public i1_2(Executor executor) {
        this.executor = executor;
    }

    public void f(Runnable task) {
        executor.execute(task);
    }
}
