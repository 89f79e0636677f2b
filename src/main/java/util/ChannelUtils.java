/*
 * Provides null checks that throw with a message naming the parameter or expression, each method
 * fixing whether it throws NullPointerException or IllegalArgumentException, plus an equality test
 * that tolerates null.
 */
package util;

/** Kotlin Intrinsics null and equality checks. */
public class ChannelUtils {
    /** checkNotNullParameter: NullPointerException naming the parameter. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** checkParameterIsNotNull: IllegalArgumentException naming the parameter. */
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** checkNotNullExpressionValue: NullPointerException naming the expression. */
    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls are equal and a null never equals a non-null; otherwise a.equals(b) decides,
        // so areEqual(null, null) is true and areEqual(null, "x") is false.
        return a == null ? b == null : a.equals(b);
    }
}
