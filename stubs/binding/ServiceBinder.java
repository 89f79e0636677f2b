// Stand-in for Play Core's store-service connection: a background thread that update requests run on.
package binding;

import android.os.Handler;
import android.os.HandlerThread;

public final class ServiceBinder {
    private Handler handler;

    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread t = new HandlerThread("AppUpdateService");
            t.start();
            handler = new Handler(t.getLooper());
        }
        return handler;
    }
}
