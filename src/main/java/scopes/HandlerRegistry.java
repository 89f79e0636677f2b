/*
 * Loads every ErrorHandler service once, when the class initializes. The copy-on-write list lets
 * handlers be added while other threads iterate it.
 */
package scopes;

import java.util.Collection;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArrayList;

import jobs.ErrorHandler;

/** kotlinx platform exception handlers: every ErrorHandler service found, plus any added later. */
public final class HandlerRegistry {
    public static final Collection<ErrorHandler> handlers = new CopyOnWriteArrayList<>();

    static {
        ServiceLoader.load(ErrorHandler.class, ErrorHandler.class.getClassLoader()).forEach(handlers::add);
    }
}
