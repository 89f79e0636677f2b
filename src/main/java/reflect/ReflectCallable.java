package reflect;

/** Kotlin KCallable. */
public interface ReflectCallable {
}
