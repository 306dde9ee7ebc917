package app.http;

/** An immutable HTTP request; each builder returns a changed copy. */
public final class ApiRequest {
    public final String method;
    public final String url;
    public final HttpHeaders headers;
    public final String body;

    public ApiRequest(String method, String url, HttpHeaders headers, String body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public ApiRequest method(String method) {
        return new ApiRequest(method, url, headers, body);
    }

    /** A full http(s) URL replaces the URL; a path is put after the scheme, host and port of it. */
    public ApiRequest url(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return new ApiRequest(method, path, headers, body);
        }
        int hostEnd = url.indexOf('/', url.indexOf("://") + 3);
        String origin = hostEnd < 0 ? url : url.substring(0, hostEnd);
        return new ApiRequest(method, origin + path, headers, body);
    }

    public ApiRequest path(String path) {
        return url(path);
    }

    public ApiRequest header(String name, String value) {
        return new ApiRequest(method, url, headers.with(name, value), body);
    }

    public ApiRequest get(String path) {
        return method("GET").path(path);
    }
}
