/*
 * Handle returned by HttpClient.enqueue, through which a request can be cancelled.
 */
package auth;

public interface DownloadCall {
    void cancel();
}
