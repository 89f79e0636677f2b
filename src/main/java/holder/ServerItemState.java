/*
 * A mutable tap counter for one row, starting at zero.
 */
package holder;

/**
 * Per-row state: how often the row was tapped while the list was open.
 */
public final class ServerItemState {
    public int count;
}
