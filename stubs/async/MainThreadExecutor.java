// Stand-in for Play Core's TaskExecutors.MAIN_THREAD: runs work on the main looper.
package async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    @Override
    public void execute(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
