// Stand-in for datatransport's WorkScheduler: schedules an upload attempt for a transport.
package scheduling;

import transport.TransportTarget;

public interface Scheduler {
    void schedule(TransportTarget target, int attemptNumber, boolean force);
}
