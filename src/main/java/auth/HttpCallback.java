package auth;

import app.net.Response;

import java.io.File;
import java.io.IOException;

/** A {@link Callback} for a buffered response: only the response or the failure matter. */
public abstract class HttpCallback implements Callback {
    @Override
    public abstract void onFailure(IOException e);

    @Override
    public abstract void onResponse(Response response);

    @Override
    public void onProgress(long contentLength, long bytesRead) {
    }

    @Override
    public void onComplete(File file) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean shouldProceed() {
        return false;
    }
}
