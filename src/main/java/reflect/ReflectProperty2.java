/*
 * Reads a property whose value depends on two receiver objects.
 */
package reflect;

/** Kotlin KProperty2: a property read with two receivers. */
public interface ReflectProperty2 extends ReflectProperty {
    Object get(Object receiver1, Object receiver2);
}
