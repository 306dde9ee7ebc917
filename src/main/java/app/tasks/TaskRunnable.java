package app.tasks;

import android.app.Dialog;
import android.net.UrlQuerySanitizer;

import com.talnenex.Bookshelf.activity.LoginActivity;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.apache.commons.io.FileUtils;

import api.ApiCallback;
import app.client.LoginManager;
import app.client.RequestExecutor;
import app.events.DownloadProgress;
import app.http.ApiRequest;
import app.ui.handlers.LoginProgressCallback;
import app.user.BookmarkStore;
import download.BookView;
import download.DownloadState;
import requests.ApiRequestFactory;
import store.ProgressListener;

/** Runs one of several small tasks, picked by {@code taskType}, on {@code target} with {@code arg}. */
public final class TaskRunnable implements Runnable{

    /**
     * Casts in run() tie each taskType to fixed types for target and arg; a mismatched pair fails
     * with ClassCastException when the task runs, not when it is built.
     */
    public final Object target;
    public final Object arg;
    public final int taskType;
    public TaskRunnable(Object target, int taskType, Object arg) {
        this.taskType = taskType;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Task types 3 to 7 have cases; any other value does nothing.
        switch(taskType)
        {
            case 3: {
                LoginActivity loginActivity = (LoginActivity) target;
                String str = (String) arg;

                        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                        Intrinsics.checkNotNullParameter(str, "$it");
                        loginActivity.disableInputs();
                        KProgressHUD hud = loginActivity.getProgressHud();
                        if (hud != null) {
                            Dialog dialog = hud.a;
                            if (dialog == null || !dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                        // Only the "code" query parameter is read; a URL ending in "?code=abc"
                        // yields "abc", and a missing parameter fails the null check below.
                        String value = new UrlQuerySanitizer(str).getValue("code");
                        Intrinsics.checkNotNull(value, "code");
                        ApiRequestFactory apiRequestFactory = loginActivity.apiRequestFactory;
                        Intrinsics.checkNotNull(apiRequestFactory);
                        ApiRequest request = apiRequestFactory.api.requests.get("/api/v1/oauth/arcid/mobile?code=" + value);
                        LoginProgressCallback notificationBuilder = new LoginProgressCallback(loginActivity);
                        LoginManager apiClient = loginActivity.apiClient;
                        Intrinsics.checkNotNull(apiClient);
                        RequestExecutor requestExecutor = apiClient.requestExecutor;
                        Intrinsics.checkNotNull(requestExecutor);
                        // The response goes through ApiCallback to the LoginProgressCallback,
                        // which holds this activity.
                        requestExecutor.execute(request, new ApiCallback(apiClient, notificationBuilder));
                break;
            }
            case 4: {
                BookView bookView = (BookView) target;
                DownloadState downloadState = (DownloadState) arg;

                        Intrinsics.checkNotNullParameter(bookView, "$bookView");
                        Intrinsics.checkNotNullParameter(downloadState, "$bookViewStatus");
                        bookView.setStatus(downloadState);
                break;
            }
            case 5: {
                ProgressListener progressEventBus = (ProgressListener) target;
                Collection<DownloadProgress> events = (Collection<DownloadProgress>) arg;

                        Intrinsics.checkNotNullParameter(progressEventBus, "this$0");
                        Intrinsics.checkNotNullParameter(events, "$events");
                        // The sequence is load, merge, then save, so the new events join the
                        // stored set and are not overwritten by it; pendingEvents is a HashSet, so
                        // repeated events collapse.
                        progressEventBus.load();
                        // An empty collection skips the merge, but the set is still saved and
                        // listeners are still notified.
                        if (!events.isEmpty()) {
                            synchronized (progressEventBus) {
                                ((HashSet) progressEventBus.pendingEvents).addAll(events);
                            }
                        }
                        progressEventBus.save();
                        progressEventBus.notifyChanged();
                        break;
            }
            case 6: {
                ProgressListener progressEventBus = (ProgressListener) target;
                DownloadProgress downloadProgress = (DownloadProgress) arg;

                        Intrinsics.checkNotNullParameter(progressEventBus, "this$0");
                        Intrinsics.checkNotNullParameter(downloadProgress, "$event");
                        // Same load, add, save order as case 5, for a single event.
                        progressEventBus.load();
                        synchronized (progressEventBus) {
                            ((HashSet) progressEventBus.pendingEvents).add(downloadProgress);
                        }
                        progressEventBus.save();
                        progressEventBus.notifyChanged();
                break;
            }
            case 7: {
                BookmarkStore bookmarkStore = (BookmarkStore) arg;
                Map bookmarks = (Map) target;

                Intrinsics.checkNotNullParameter(bookmarks, "$bookmarks");
                Intrinsics.checkNotNullParameter(bookmarkStore, "this$0");
                String s = new Gson().toJson(bookmarks);
                // An IOException here is ignored, so the caller gets no signal that the write
                // failed.
                try {FileUtils.writeStringToFile(bookmarkStore.bookmarksFile(), s, StandardCharsets.UTF_8);}catch (IOException ex) {}
                break;
            }
            default: {
                break;
            }
        }
    }
}
