// Stand-in for datatransport's SynchronizationGuard.CriticalSection, its execute() renamed.
package task;

public interface GuardedTask {
    Object onAdRewarded();
}
