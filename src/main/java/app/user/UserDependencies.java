package app.user;

import app.api.ApiClient;

import auth.HttpClient;

/**
 * Plain holder; unlike AppContext, its arguments are not null-checked.
 */
public final class UserDependencies {
    public final HttpClient library;
    public final ApiClient config;
    public final UserDetails userDetails;

    public UserDependencies(HttpClient library, ApiClient config, UserDetails userDetails) {
        this.library = library;
        this.config = config;
        this.userDetails = userDetails;
    }
}
