package sync;

/**
 * A lock object that a dialog holder may carry instead of a dialog.
 */
public final class Monitor {
}
