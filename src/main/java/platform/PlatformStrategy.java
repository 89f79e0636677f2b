/*
 * Base strategy whose addSuppressed looks the method up by reflection on each call, so the class
 * loads even on runtimes that lack it.
 */
package platform;

import java.lang.reflect.Method;

/** Kotlin PlatformImplementations: the base that works on any runtime. */
public class PlatformStrategy {
    /** Calls Throwable.addSuppressed by reflection; does nothing where the runtime lacks it. */
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Method method = Throwable.class.getMethod("addSuppressed", Throwable.class);
            // An exception thrown by the call itself also arrives wrapped as a
            // ReflectiveOperationException and is ignored.
            method.invoke(cause, exception);
        } catch (ReflectiveOperationException ignored) {
            // No addSuppressed before Java 7 / Android 19.
        }
    }
}
