package app.api;

import app.http.ApiRequest;

/** Holds the template that every API request starts from. */
public final class ApiClient {
    public final ApiRequest template;
    public final ApiRequest baseRequest;
    public final ApiRequest requests;

    public ApiClient(ApiRequest template) {
        this.template = template;
        this.baseRequest = template;
        this.requests = template;
    }
}
