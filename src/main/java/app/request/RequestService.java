package app.request;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.api.ApiClient;
import app.http.ApiRequest;
import app.net.Response;
import app.pager.ActivityRef;
import auth.HttpCallback;
import auth.HttpClient;

/**
 * The reader's bookmarks on the server: the read (GET /api/v1/bookmarks/<sku>) is sent by the
 * reader's layout listener and answered to app.bookmarks.BookmarkCallback; saveBookmark stores the
 * page with PUT on the same path.
 */
public final class RequestService {
    public final HttpClient httpClient;
    public final ApiClient apiClient;
    public final RetryPolicy retryPolicy;
    public ActivityRef delegate;
    /** True while a bookmark read is in flight. */
    public boolean readingBookmark;

    public RequestService(HttpClient httpClient, ApiClient apiClient, RetryPolicy retryPolicy) {
        this.httpClient = httpClient;
        this.apiClient = apiClient;
        this.retryPolicy = retryPolicy;
    }

    public synchronized void setDelegate(ActivityRef delegate) {
        this.delegate = delegate;
    }

    public void saveBookmark(String sku, int page) {
        JsonObject body = new JsonObject();
        body.addProperty("sku", sku);
        body.addProperty("page", page);
        ApiRequest request = apiClient.template.path("/api/v1/bookmarks/".concat(sku))
                .header("Content-type", "application/json");
        request = new ApiRequest("PUT", request.url, request.headers, new Gson().toJson(body));
        // The save is not retried and its outcome is not reported.
        httpClient.enqueue(request, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
            }

            @Override
            public void onResponse(Response response) {
            }
        });
    }
}
