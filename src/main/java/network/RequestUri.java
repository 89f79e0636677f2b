/*
 * Parses only what the url string shows directly: the scheme before the first ':' and the host end
 * found after "://".
 */
package network;

import textutil.UrlUtils;

/** OkHttp HttpUrl, reduced to what request lines need: the full url, its scheme and its encoded query. */
public final class RequestUri {
    public final String url;
    public final String scheme;

    /** Like HttpUrl, a url without a path gets "/" after its host. */
    public RequestUri(String url) {
        this.scheme = url.substring(0, url.indexOf(':'));
        int hostEnd = UrlUtils.delimiterOffset(scheme.length() + 3, url.length(), url, "/?#");
        this.url = hostEnd < url.length() && url.charAt(hostEnd) == '/' ? url : url.substring(0, hostEnd) + "/" + url.substring(hostEnd);
    }

    /** The text between '?' and '#' (or the end), still encoded; null when the url has no query. */
    public String encodedQuery() {
        int start = url.indexOf('?') + 1;
        int fragment = url.indexOf('#');
        // A '?' that comes only after '#' belongs to the fragment, so the url has no query.
        if (start == 0 || (fragment >= 0 && start > fragment)) {
            return null;
        }
        return url.substring(start, UrlUtils.delimiterOffset(start, url.length(), url, "#"));
    }
}
