package app.bookshelf;

import okhttp3.Response;

/**
 * The last section response fetched by BookshelfWebViewClient.
 */
public final class WebState {
    public Response response;
}
