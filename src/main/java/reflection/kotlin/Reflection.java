/*
 * Offers one shared instance; the class itself holds no state and no methods.
 */
package reflection.kotlin;

/** Kotlin Reflection: factory is the one used without kotlin-reflect; references build their owners themselves. */
public final class Reflection {
    public static final Reflection factory = new Reflection();
}
