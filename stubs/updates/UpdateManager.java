// Stand-in for Play Core's AppUpdateManager: the context, its update service and install-state listeners.
package updates;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class UpdateManager {
    public interface InstallStateListener { void onStateUpdate(int installStatus); }

    public final Context context;
    public final UpdateService service;
    private final List<InstallStateListener> listeners = new ArrayList<>();

    public UpdateManager(Context context) {
        this.context = context;
        service = new UpdateService(context);
    }

    /**
     * Only stores the listener; unlike Play Core, this stub never delivers install-state updates
     * to it.
     */
    public synchronized void registerListener(InstallStateListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public synchronized void unregisterListener(InstallStateListener l) {
        listeners.remove(l);
    }
}
