/*
 * Immutable holder of one url string.
 */
package model;

/** The page a PageLoader loads. */
public final class PageLoadRequest {
    public final String url;

    public PageLoadRequest(String url) {
        this.url = url;
    }
}
