/*
 * Scans part of a string for the first character that belongs to a set of delimiters.
 */
package textutil;

/** OkHttp Util string helpers. */
public final class UrlUtils {
    /** Index of the first char of input[pos, limit) found in delimiters, or limit if none is. */
    public static int delimiterOffset(int pos, int limit, String input, String delimiters) {
        for (int i = pos; i < limit; i++) {
            if (delimiters.indexOf(input.charAt(i)) != -1) {
                return i;
            }
        }
        // When no delimiter is found, or the range is empty because pos is at least limit, the
        // result is limit.
        return limit;
    }
}
