package reflect;

/** Kotlin KProperty. */
public interface ReflectProperty extends ReflectCallable {
}
