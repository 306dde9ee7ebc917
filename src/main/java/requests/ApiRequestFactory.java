package requests;

import app.api.ApiClient;

/** Builds API requests from the request template. */
public final class ApiRequestFactory {
    public final ApiClient api;

    public ApiRequestFactory(ApiClient api) {
        this.api = api;
    }
}
