/*
 * Marks a distinct named value; markers are told apart by reference, and the name appears only in
 * angle brackets when printed.
 */
package status;

/** kotlinx Symbol: a named marker compared by identity. */
public final class StatusCode {
    public final String symbol;

    public StatusCode(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
