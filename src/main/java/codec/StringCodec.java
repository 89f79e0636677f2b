/*
 * decode returns its argument unchanged, null included.
 */
package codec;

/**
 * The device info keys are handed on as they are, undecoded.
 */
public final class StringCodec {
    public static String decode(String value) {
        return value;
    }
}
