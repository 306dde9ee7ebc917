/*
 * Watches the bookshelf WebView. Before the authorize page loads it sets the access token cookie,
 * it repeats section API requests through OkHttp to learn their status, and it shows or hides the
 * web view as pages finish or fail. shouldInterceptRequest stores the repeated request's Response
 * in the shared WebState, and onPageFinished reads it, hiding the view and refreshing the book
 * adapter on a 204. The WebView still loads every request itself, because the interceptor always
 * returns the default from super.
 */
package app.bookshelf;

import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import java.io.IOException;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.user.PersistentUserSession;
import app.user.SessionStore;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class BookshelfWebViewClient extends WebViewClient {
    public final BookshelfActivity activity;
    /**
     * Shared with the interceptor; holds the latest section response, or null after a failed call
     * or a consumed 204.
     */
    public final WebState webState;

    public BookshelfWebViewClient(BookshelfActivity bookshelfActivity, WebState webState) {
        this.activity = bookshelfActivity;
        this.webState = webState;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // A null url makes this check throw before any view change.
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "weburl");
        Response response = this.webState.response;
        BookshelfActivity bookshelfActivity = this.activity;
        // A stored response whose code is 204 hides the web view and refreshes the
        // book list. The response is then cleared so a later page load does not reuse it. Any
        // other case shows the view.
        if (response != null && response.code() == 204) {
            View view = bookshelfActivity.webView;
            Intrinsics.checkNotNull(view);
            view.setVisibility(View.GONE);
            BaseAdapter baseAdapter = bookshelfActivity.bookAdapter;
            Intrinsics.checkNotNull(baseAdapter);
            baseAdapter.notifyDataSetChanged();
            this.webState.response = null;
        } else {
            // Any page that finishes without a stored 204 shows the view again, even after
            // onReceivedError hid it.
            View shownView = bookshelfActivity.webView;
            Intrinsics.checkNotNull(shownView);
            shownView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Every reported load error hides the web view, whatever resource it came from.
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        View view = this.activity.webView;
        Intrinsics.checkNotNull(view);
        view.setVisibility(View.GONE);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Response response = null;
        // A null request skips all work and goes straight to the default.
        if (webResourceRequest != null) {
            WebState webState = this.webState;
            Uri url = webResourceRequest.getUrl();
            String urlText = url.toString();
            Intrinsics.checkNotNullExpressionValue(urlText, "url.toString()");
            BookshelfActivity bookshelfActivity = this.activity;
            // The prefix match means a URL such as apiHost + "/authorize?x=1" also matches.
            String targetUrl = bookshelfActivity.apiHost + "/authorize";
            // Before the authorize page loads, the access token is set as a "token" cookie for
            // apiHost.
            if (urlText.startsWith(targetUrl)) {
                CookieManager instance = CookieManager.getInstance();
                String cookieHost = bookshelfActivity.apiHost;
                String value = cookieHost;
                SessionStore sessionStore = bookshelfActivity.sessionStore;
                Intrinsics.checkNotNull(sessionStore);
                // The token is read on each matching request; if none is stored, Java string
                // concatenation makes the cookie text "token=null".
                instance.setCookie(value, "token=" + ((PersistentUserSession) sessionStore).preferences.getString("com.talnenex.Bookshelf.user.PersistentUserSession.ACCESS_TOKEN", null));
            } else {
                String sectionUrlText = url.toString();
                Intrinsics.checkNotNullExpressionValue(sectionUrlText, "url.toString()");
                String sectionPrefix = bookshelfActivity.apiHost + "/api/v1/section";
                if (sectionUrlText.startsWith(sectionPrefix)) {
                    // The repeated call runs synchronously on the thread WebView uses for
                    // interception, with a new client each time.
                    OkHttpClient httpClient = new OkHttpClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    targetUrl = webResourceRequest.getUrl().toString();
                    Intrinsics.checkNotNullExpressionValue(targetUrl, "request.url.toString()");
                    requestBuilder.url(targetUrl);
                    String requestMethod = webResourceRequest.getMethod();
                    Intrinsics.checkNotNullExpressionValue(requestMethod, "request.method");
                    requestBuilder.method(requestMethod, null);
                    Map<String, String> map = webResourceRequest.getRequestHeaders();
                    Intrinsics.checkNotNullExpressionValue(map, "request.requestHeaders");
                    // Copy the WebView's headers as trimmed name/value pairs.
                    String[] namesAndValues = new String[map.size() * 2];
                    // Names go to even indexes and each value to the next odd one; for example,
                    // Accept: text/html gives ["Accept", "text/html"].
                    int i = 0;
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String name = entry.getKey().trim();
                        String headerValue = entry.getValue().trim();
                        namesAndValues[i] = name;
                        namesAndValues[i + 1] = headerValue;
                        i += 2;
                    }
                    requestBuilder.headers(Headers.of(namesAndValues));
                    Request sectionRequest = requestBuilder.build();
                    okhttp3.Call sectionCall = httpClient.newCall(sectionRequest);
                    try {
                        response = sectionCall.execute();
                        // Only the status is read later, so the body and its connection are released now.
                        response.close();
                    } catch (IOException e) {
                        // On IOException the trace is printed and response stays null.
                        e.printStackTrace();
                    }
                    // Replaces any earlier response, so a failed call clears a stored 204.
                    webState.response = response;
                }
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }
}
