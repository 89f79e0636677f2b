// Stand-in for Play Core's lazy provider: makes the context's UpdateManager on first get().
package binding;

import contextwrap.ContextHolder;
import updates.UpdateManager;

public final class LazyProvider {
    private final ContextHolder holder;
    private UpdateManager manager;

    public LazyProvider(ContextHolder holder) { this.holder = holder; }

    public synchronized Object get() {
        if (manager == null) manager = new UpdateManager(holder.context);
        return manager;
    }
}
