package auth;

import app.net.Response;

import java.io.File;
import java.io.IOException;

/** Receives the outcome of a request enqueued on an {@link HttpClient}. */
public interface Callback {
    void onResponse(Response response);

    void onProgress(long contentLength, long bytesRead);

    void onComplete(File file);

    void onFailure(IOException e);

    void onCancel();

    /** True to have the body saved to a temporary file and handed to {@link #onComplete}. */
    boolean shouldProceed();
}
