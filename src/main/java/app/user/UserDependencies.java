/*
 * Holds the HTTP client, API client and user details together, storing them without null checks.
 */
package app.user;

import app.api.ApiClient;

import auth.HttpClient;

public final class UserDependencies {
    public final HttpClient httpClient;
    public final ApiClient apiClient;
    public final UserDetails userDetails;

    public UserDependencies(HttpClient httpClient, ApiClient apiClient, UserDetails userDetails) {
        this.httpClient = httpClient;
        this.apiClient = apiClient;
        this.userDetails = userDetails;
    }
}
