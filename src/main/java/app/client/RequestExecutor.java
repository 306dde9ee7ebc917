/*
 * Each token request gets an HttpCallback that turns the reply into one RequestCallback call. A
 * transport failure goes straight to onFailure, and a reply is parsed as a JSON object and sorted
 * by status and content.
 */
package app.client;

import app.api.ApiException;
import app.api.RequestCallback;
import app.http.ApiRequest;
import app.net.Response;

import auth.HttpCallback;
import auth.HttpClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * Sends token requests (login, refresh, sign-on code exchange). A 2xx answer carries
 * {"token", "remember"}; a 4xx answer carries {"status"}, which is handed on as an auth error.
 */
public final class RequestExecutor {
    public final HttpClient client;

    public RequestExecutor(HttpClient client) {
        this.client = client;
    }

    public void execute(ApiRequest request, RequestCallback callback) {
        client.enqueue(request, new HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Response response) {
                JsonObject json;
                // A body that is not valid JSON is treated as having no fields, rather than
                // failing.
                try {
                    json = new Gson().fromJson(response.bodyString(), JsonObject.class);
                } catch (JsonParseException e) {
                    json = null;
                }
                // Success needs isSuccessful() and a token field. A successful reply without a
                // token reaches onFailure below, unless its code is 4xx.
                if (response.isSuccessful() && json != null && json.has("token")) {
                    // remember is optional; when it is absent, onSuccess receives null as the
                    // refresh token.
                    String remember = json.has("remember") ? json.get("remember").getAsString() : null;
                    callback.onSuccess(json.get("token").getAsString(), remember);
                } else if (response.code >= 400 && response.code < 500) {
                    String status = json != null && json.has("status") ? json.get("status").getAsString() : "";
                    callback.onAuthError(new ApiException(response.code, status));
                } else {
                    // Other codes land here, e.g. 500 gives "Unexpected response from server:
                    // 500".
                    callback.onFailure(new IOException("Unexpected response from server: " + response.code));
                }
            }
        });
    }
}
