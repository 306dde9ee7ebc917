// Stand-in for the FinestWebView library's screen (com.thefinestartist:finestwebview), which no
// registry serves: a plain web view that opens the url of the options or builder it is started with.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import webview.FinestWebViewOptions;
import webview.WebViewState;

public class FinestWebViewActivity extends Activity {
    /** The web view; its client may be replaced by the caller. */
    public WebView I1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        I1 = new WebView(this);
        I1.getSettings().setJavaScriptEnabled(true);
        I1.setWebViewClient(new WebViewClient());
        setContentView(I1);
        WebViewState.activity = this;
        FinestWebViewOptions options = (FinestWebViewOptions) getIntent().getSerializableExtra("FinestWebView");
        if (options != null) {
            if (options.title != null) {
                setTitle(options.title);
            }
            I1.loadUrl(options.url);
        }
        FinestWebView.Builder builder = (FinestWebView.Builder) getIntent().getSerializableExtra("builder");
        if (builder != null) {
            setTitle(builder.g);
            I1.loadUrl(builder.k);
        }
    }

    @Override
    protected void onDestroy() {
        if (WebViewState.activity == this) {
            WebViewState.activity = null;
        }
        super.onDestroy();
    }
}
