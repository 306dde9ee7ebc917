// Part of the stand-in for the FinestWebView library: the web view screen that is open now.
package webview;

import com.thefinestartist.finestwebview.FinestWebViewActivity;

public final class WebViewState {
    public static FinestWebViewActivity activity;

    private WebViewState() {}
}
