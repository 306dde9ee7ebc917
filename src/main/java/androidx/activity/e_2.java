package androidx.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.catalog.LibraryController;
import app.user.BookmarkStore;
import app.user.JsonUserPreferences;
import webview.WebViewState;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * One Runnable serves several unrelated jobs: f selects the job and g must be the type that branch
 * casts to. Any other f, such as the 19 LoginClickListener posts, reaches the default branch,
 * which needs a WebViewClient.
 */
public final class e_2 implements Runnable {
    public final int f;
    public final Object g;

    public e_2(int i, Object obj) {
        this.f = i;
        this.g = obj;
    }

    @Override
    public final void run() {
        switch (this.f) {
            case 0:
                ((ComponentActivity) this.g).invalidateOptionsMenu();
                return;
            case 5:
                View view = (View) this.g;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 8:
                LibraryController libraryController = (LibraryController) this.g;
                libraryController.updateBooks();
                return;
            case 9:
                BookmarkStore bookmarkStore = (BookmarkStore) this.g;
                String contents;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    contents = FileUtils.readFileToString(bookmarkStore.bookmarksFile(), StandardCharsets.UTF_8);
                } catch (IOException e2) {
                    return;
                }
                Map map = (Map) new Gson().fromJson(contents, new TypeToken<HashMap<String, Integer>>() {}.getType());
                // Clear and refill happen under one lock, so code locking the same map never sees
                // it half-replaced.
                synchronized (bookmarkStore.bookmarks) {
                    bookmarkStore.bookmarks.clear();
                    HashMap hashMap = bookmarkStore.bookmarks;
                    hashMap.putAll(map);
                }
                return;
            case 10:
                JsonUserPreferences jsonUserPreferences = (JsonUserPreferences) this.g;
                String serialized = new Gson().toJson(jsonUserPreferences.preferences);
                try {
                    FileUtils.writeStringToFile(jsonUserPreferences.preferencesFile(), serialized, StandardCharsets.UTF_8);
                    return;
                } catch (IOException unused2) {
                    return;
                }
            default:
                WebViewClient webViewClient = (WebViewClient) this.g;
                FinestWebViewActivity finestWebViewActivity = WebViewState.activity;
                WebView webView = finestWebViewActivity.I1;
                webView.setWebViewClient(webViewClient);
                return;
        }
    }
}
