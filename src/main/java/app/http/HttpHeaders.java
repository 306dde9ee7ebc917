package app.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The headers of an {@link ApiRequest}, in the order they were added. */
public final class HttpHeaders {
    public final List<Header> values;

    public HttpHeaders(Map<String, String> headers) {
        List<Header> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            list.add(new Header(entry.getKey(), entry.getValue()));
        }
        this.values = Collections.unmodifiableList(list);
    }

    private HttpHeaders(List<Header> values) {
        this.values = Collections.unmodifiableList(values);
    }

    /** The value of the named header, ignoring case; empty when there is none. */
    public String header(String name) {
        for (Header header : values) {
            if (header.name.equalsIgnoreCase(name)) {
                return header.value;
            }
        }
        return "";
    }

    /** A copy with the named header set to value, replacing any of the same name. */
    public HttpHeaders with(String name, String value) {
        List<Header> list = new ArrayList<>();
        for (Header header : values) {
            if (!header.name.equalsIgnoreCase(name)) {
                list.add(header);
            }
        }
        list.add(new Header(name, value));
        return new HttpHeaders(list);
    }
}
