/*
 * Sends requests, either as a cached-response lookup or enqueued with a callback.
 */
package auth;

import app.http.ApiRequest;
import app.net.Response;

public interface HttpClient {
    Response getCachedResponse(ApiRequest request);

    DownloadCall enqueue(ApiRequest request, Callback callback);
}
