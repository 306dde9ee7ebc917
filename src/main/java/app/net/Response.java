package app.net;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** An HTTP response: status, headers by lower-case name, and the body when it was buffered. */
public final class Response {
    public final int code;
    public final Map<String, String> headers;
    public final byte[] body;

    public Response(int code, Map<String, String> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public Response(int code, Map<String, String> headers) {
        this(code, headers, null);
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String bodyString() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }
}
