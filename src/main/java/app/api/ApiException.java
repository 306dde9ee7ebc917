/*
 * An IOException with a numeric code; RequestExecutor stores the HTTP status there.
 */
package app.api;

import java.io.IOException;

public final class ApiException extends IOException {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
