package app.refresh;

import app.api.ApiClient;

/** Builds token requests from the API's request template. */
public final class RefreshRequestFactory {
    public final ApiClient base;
    public final ApiClient environment;

    public RefreshRequestFactory(ApiClient base) {
        this.base = base;
        this.environment = base;
    }
}
