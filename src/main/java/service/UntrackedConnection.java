package service;

import android.content.ServiceConnection;

/** A ServiceConnection that ServiceConnectionTracker binds and unbinds without recording it. */
public interface UntrackedConnection extends ServiceConnection {
}
