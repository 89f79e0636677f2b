/*
 * Exercises the static helpers of ContinuationUtils under Robolectric: file copying, byte and
 * query formatting, request paths and two-digit padding. It also covers the outcomes of
 * runUndispatched, exception reporting through registered handlers and the thread's
 * uncaught-exception handler, and wrapping of undelivered-element errors. The last test drives a
 * PageLoadCoroutine on a one-thread executor to show suspension followed by completion from
 * another thread. The completion callbacks write into result.
 */
package lib;

import static app.continuation.ContinuationUtils.*;
import static org.junit.Assert.*;

import android.app.Application;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import channels.UndeliveredElementException;
import app.pageload.PageLoadCoroutine;
import app.pageload.PageLoader;
import functions.ElementConsumer;
import jobs.ErrorHandler;
import markers.SuspendMarker;
import model.PageLoadRequest;
import network.RequestUri;
import scopes.CoroutineException;
import scopes.HandlerRegistry;
import scopes.ScopeJob;

/** The helpers of ContinuationUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContinuationUtilsTest {
    /**
     * Compared by identity: a block returns it to say it has suspended and will finish through its
     * continuation later.
     */
    static final Object SUSPENDED = SuspendMarker.COROUTINE_SUSPENDED;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Null until a ScopeJob completion callback stores the finished value.
     */
    Object result;

    @Test
    public void copyStreamReplacesTheFile() throws IOException {
        File file = tmp.newFile();
        // Pre-filling 5000 bytes shows that copyStream truncates the file, leaving exactly the 5
        // new bytes rather than overwriting a prefix.
        Files.write(file.toPath(), new byte[5000]);
        byte[] data = "geoip".getBytes();
        copyStream(file, new ByteArrayInputStream(data));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void formatsBytesQueriesPathsAndDigits() throws Exception {
        Locale.setDefault(Locale.US);
        assertEquals("512.0 B", formatBytes(512, false));
        // Units step by 1024, so 1536 / 1024 gives 1.5 KB, and the flag appends /s. GB gets two
        // decimals, while B, KB and MB get one.
        assertEquals("1.5 KB/s", formatBytes(1536, true));
        assertEquals("2.0 MB", formatBytes(2 * 1048576, false));
        assertEquals("1.50 GB/s", formatBytes(1.5 * 1073741824, true));
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("action", "app_data");
        params.put("q", "a b&c");
        // Pairs keep the LinkedHashMap order, and values are form-encoded, so a space becomes +
        // and & becomes %26.
        assertEquals("action=app_data&q=a+b%26c", buildQueryString(params));
        assertEquals("", buildQueryString(new HashMap<>()));
        assertEquals("/a/b?x=1&y=2", getRequestPath(new RequestUri("https://h.com/a/b?x=1&y=2#f")));
        // The fragment ends the path, so a "?x" after "#" is not a query. With no path, the result
        // falls back to "/".
        assertEquals("/a", getRequestPath(new RequestUri("http://h.com/a#f?x")));
        assertEquals("/", getRequestPath(new RequestUri("https://h.com")));
        assertEquals("/?x=1", getRequestPath(new RequestUri("https://h.com?x=1")));
        assertEquals("07", padTwoDigits(7));
        assertEquals("12", padTwoDigits(12));
    }

    @Test
    public void runUndispatchedGivesValueSuspensionWaitingChildrenOrFailure() throws Throwable {
        ScopeJob scope = new ScopeJob(null, r -> result = r);
        assertEquals("v", runUndispatched(scope, scope, (a, b) -> "v"));
        ScopeJob suspended = new ScopeJob(null, null);
        assertSame(SUSPENDED, runUndispatched(suspended, suspended, (a, b) -> SUSPENDED));
        ScopeJob parent = new ScopeJob(null, r -> result = r);
        ScopeJob child = new ScopeJob(parent, null);
        // While the scope has an unfinished child, the block's value is held back and SUSPENDED is
        // returned. The callback receives "p" only after the child completes.
        assertSame(SUSPENDED, runUndispatched(parent, parent, (a, b) -> "p"));
        assertNull(result);
        child.completeWith("c");
        assertEquals("p", result);
        IllegalStateException boom = new IllegalStateException();
        ScopeJob failing = new ScopeJob(null, null);
        assertSame(boom, assertThrows(IllegalStateException.class, () -> runUndispatched(failing, failing, (a, b) -> { throw boom; })));
    }

    @Test
    public void handleCoroutineExceptionReportsFailingHandlersThenTheException() {
        List<Throwable> reported = new ArrayList<>();
        List<Object> handled = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // A collecting handler is swapped in and restored in finally, because the thread and
        // HandlerRegistry are shared state.
        thread.setUncaughtExceptionHandler((t, e) -> reported.add(e));
        IllegalStateException boom = new IllegalStateException("boom");
        ArithmeticException handlerError = new ArithmeticException();
        List<ErrorHandler> handlers = Arrays.asList((c, e) -> { throw handlerError; }, (c, e) -> { throw (RuntimeException) e; },
                (c, e) -> handled.add(c));
        HandlerRegistry.handlers.addAll(handlers);
        ScopeJob context = new ScopeJob(null, null);
        try {
            handleCoroutineException(context, boom);
        } finally {
            HandlerRegistry.handlers.removeAll(handlers);
            thread.setUncaughtExceptionHandler(previous);
        }
        assertEquals(Arrays.asList(context), handled);
        assertEquals(3, reported.size());
        // A handler that throws its own error is reported as a wrapper, with that error as cause
        // and the original as suppressed. A handler that rethrows the original is reported as the
        // original. The exception is then reported once more at the end.
        assertSame(handlerError, reported.get(0).getCause());
        assertSame(boom, reported.get(0).getSuppressed()[0]);
        assertSame(boom, reported.get(1));
        assertSame(boom, reported.get(2));
        // The original also gains a suppressed CoroutineException whose message is the context's
        // toString.
        assertEquals(context.toString(), ((CoroutineException) boom.getSuppressed()[0]).getMessage());
    }

    @Test
    public void callUndeliveredHandlerKeepsWrapsOrSuppresses() {
        UndeliveredElementException pending = new UndeliveredElementException("pending", new Exception());
        assertSame(pending, callUndeliveredHandler(e -> { }, "x", pending));
        RuntimeException error = new RuntimeException();
        ElementConsumer failing = e -> { throw error; };
        UndeliveredElementException made = callUndeliveredHandler(failing, "x", null);
        // With no pending exception, a failing handler produces a new exception that names the
        // element and has the handler's error as cause.
        assertEquals("Exception in undelivered element handler for x", made.getMessage());
        assertSame(error, made.getCause());
        assertNotSame(made, callUndeliveredHandler(failing, "y", made));
        // Here the handler's failure is added to the pending exception as suppressed, and the
        // pending exception is returned.
        assertSame(pending, callUndeliveredHandler(failing, "z", pending));
        assertSame(error, pending.getSuppressed()[0]);
    }

    @Test
    public void pageLoadCoroutineSuspendsAndResumesWithThePage() throws Throwable {
        File page = tmp.newFile();
        Files.write(page.toPath(), "<p>hi</p>".getBytes());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CompletableFuture<Object> done = new CompletableFuture<>();
        ScopeJob scope = new ScopeJob(null, done::complete);
        PageLoadCoroutine block = new PageLoadCoroutine(new PageLoader(executor), new PageLoadRequest(page.toURI().toString()), null);
        // The loader works on the executor, so the block first returns SUSPENDED and the scope
        // completes later from that thread.
        assertSame(SUSPENDED, runUndispatched(scope, scope, block));
        // The 5-second timeout makes a lost completion fail the test instead of hanging it.
        assertEquals("<p>hi</p>", done.get(5, TimeUnit.SECONDS));
        executor.shutdown();
    }
}
