/*
 * Loads a page's text off the caller's thread in suspend-function style. AdServices.load queues
 * the download on executor and returns the suspension marker at once. The continuation later gets
 * either the decoded text or a failure wrapper.
 */
package app.pageload;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;

import coroutine.Resumable;
import jobs.ExceptionalResult;
import markers.SuspendMarker;
import model.PageLoadRequest;

/** Owner of PageLoadCoroutine: its adServices reads a request's page on an executor. */
public class PageLoader {
    public final Executor executor;
    public final AdServices adServices = new AdServices();

    public PageLoader(Executor executor) {
        this.executor = executor;
    }

    public final class AdServices {
        /** Suspends; the continuation gets the page text, or an ExceptionalResult. */
        public Object load(PageLoadRequest request, Resumable continuation) {
            executor.execute(() -> {
                Object result;
                // Try-with-resources closes the stream whether reading succeeds or fails.
                try (InputStream in = new URL(request.url).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    result = out.toString("UTF-8");
                } catch (Exception e) {
                    result = new ExceptionalResult(e, false);
                }
                // The continuation is resumed on the executor's thread, not on the thread that
                // called load.
                continuation.resumeWith(result);
            });
            return SuspendMarker.COROUTINE_SUSPENDED;
        }
    }
}
