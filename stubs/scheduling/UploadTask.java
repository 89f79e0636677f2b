// Stand-in for datatransport's Uploader: holds the scheduler of its retries.
package scheduling;

public final class UploadTask {
    public Object scheduler;
}
