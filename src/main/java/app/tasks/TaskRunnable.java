/*
 * Bundles many small deferred jobs into one Runnable type: the constructor stores a target, a task
 * type and an argument, and run switches on the type, casting target and argument to the classes
 * that case expects. Callers must pair each type with matching objects, or run throws a
 * ClassCastException. The jobs range from the SerialExecutor hand-off and UI updates to a login
 * request, progress-event persistence, bookmark saving, provider wiring, thread-configured
 * execution, future completion and forced upload scheduling.
 */
package app.tasks;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.input.ReadAheadInputStream;

import app.intrinsics.NullChecks;
import app.ui.handlers.LoginHandler;
import app.ui.handlers.LoginProgressCallback;
import app.user.BookmarkStore;
import components.LazyValueSet;
import components.OptionalValueProvider;
import concurrent.TaskFuture;
import concurrent.ThreadConfig;
import delivery.DeliveryPriority;
import download.BookView;
import download.DownloadState;
import store.ProgressListener;
import fonts.FontCallback;
import handlers.HandlerFactory;
import app.http.ApiRequest;
import inject.ProviderHandler;
import inject.ValueProvider;
import com.google.gson.Gson;
import api.ApiCallback;
import app.client.LoginManager;
import app.client.RequestExecutor;
import app.events.DownloadProgress;
import reporting.ImmediateSender;
import requests.ApiRequestFactory;
import runtime.RuntimeRegistry;
import runtime.TransportHandle;
import scheduling.PendingTask;

/** Runs one of several small tasks, picked by {@code taskType}, on {@code target} with {@code arg}. */
public final class TaskRunnable implements Runnable{

    /**
     * Object the task acts on; its class depends on taskType.
     */
    public final Object target;
    public final Object arg;
    /**
     * Selects the switch case in run; a type with no matching case falls to the default branch and
     * does nothing.
     */
    public final int taskType;
    public TaskRunnable(Object target, int taskType, Object arg) {
        this.taskType = taskType;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch(taskType)
        {
            case 0: {
                SerialExecutor serialExecutor = (SerialExecutor) target;
                Runnable runnable = (Runnable) arg;

                serialExecutor.getClass();
                try {
                    runnable.run();
                } finally {
                    // Placed in finally so the next queued task starts even when this one throws;
                    // without it the SerialExecutor would keep active set and its queue would
                    // stall.
                    serialExecutor.scheduleNext();
                }
                return;
            }
            case 1: {
                FontCallback fontCallback = (FontCallback) target;
                Typeface typeface = (Typeface) arg;

                fontCallback.onFontReady(typeface);
                return;
            }
            case 2: {
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) target;
                Context context = (Context) arg;

                profileInstallerInitializer.getClass();
                Handler handler;
                    // From API 28 the handler comes from HandlerFactory.createAsync; older
                    // versions get a plain Handler on the main looper.
                    if (Build.VERSION.SDK_INT >= 28) {
                        handler = HandlerFactory.createAsync(Looper.getMainLooper());
                    } else {
                        handler = new Handler(Looper.getMainLooper());
                    }

                Random random = new Random();
                long bound = 1000;
                long delay = (long) Math.max(bound, 1);
                Handler mainHandler = handler;
                // delay is max(1000, 1) = 1000, so jitter is 0 to 999 and the ContextTask is
                // posted 5000 to 5999 ms after this case runs.
                int jitter = random.nextInt((int) delay);
                mainHandler.postDelayed(new ContextTask(context, 1), jitter + 5000);
                return;
            }
            case 3: {
                LoginActivity loginActivity = (LoginActivity) target;
                // arg is the redirect URL that carries the code query parameter.
                String redirectUrl = (String) arg;

                        int loginHandlerValue = LoginHandler.initialValue;
                        NullChecks.checkParameter("this$0", loginActivity);
                        NullChecks.checkParameter("$it", redirectUrl);
                        int activityValue = LoginActivity.initialValue;
                        loginActivity.disableInputs();
                        KProgressHUD hud = loginActivity.progressHud;
                        if (hud != null) {
                            Dialog dialog = hud.a;
                            // The dialog is shown only if the HUD and its dialog exist and it
                            // isn't already visible, so a repeated run doesn't show it twice.
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                        // Pulls the code query parameter from the redirect URL; for a URL ending
                        // in ?code=abc&state=x this yields abc, which is checked before it is
                        // used.
                        String value = new UrlQuerySanitizer(redirectUrl).getValue("code");
                        NullChecks.checkValue("code", value);
                        ApiRequestFactory apiRequestFactory = loginActivity.apiRequestFactory;
                        NullChecks.checkPresent(apiRequestFactory);
                        // The code becomes the only query parameter on the OAuth endpoint path,
                        // forming a GET request.
                        ApiRequest request = apiRequestFactory.api.requests.get("/api/v1/oauth/arcid/mobile?code=" + value);
                        LoginProgressCallback notificationBuilder = new LoginProgressCallback(loginActivity);
                        LoginManager apiClient = loginActivity.loginManager;
                        NullChecks.checkPresent(apiClient);
                        RequestExecutor requestExecutor = apiClient.requestExecutor;
                        NullChecks.checkPresent(requestExecutor);
                        // The response goes to an ApiCallback that holds the login manager and a
                        // LoginProgressCallback bound to this activity.
                        requestExecutor.execute(request, new ApiCallback(apiClient, notificationBuilder));
                break;
            }
            case 4: {
                BookView bookView = (BookView) target;
                DownloadState downloadState = (DownloadState) arg;

                        int shelfFlag = BookshelfActivity.INITIAL_STATE_FLAG;
                        NullChecks.checkParameter("$bookView", bookView);
                        NullChecks.checkParameter("$bookViewStatus", downloadState);
                        // Applies the new download state to the given book view.
                        bookView.setStatus(downloadState);
                break;
            }
            case 5: {
                ProgressListener progressEventBus = (ProgressListener) target;
                Collection<DownloadProgress> events = (Collection<DownloadProgress>) arg;

                        NullChecks.checkParameter("this$0", progressEventBus);
                        NullChecks.checkParameter("$events", events);
                        // Loads the stored state before merging and saves after it, so the pending
                        // set written out holds both the earlier events and the new ones.
                        progressEventBus.load();
                        // An empty collection skips the merge but still saves and notifies.
                        if (!events.isEmpty()) {
                            // pendingEvents is changed under the bus's monitor; being a HashSet,
                            // events equal to ones already pending are not added twice.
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

                        NullChecks.checkParameter("this$0", progressEventBus);
                        NullChecks.checkParameter("$event", downloadProgress);
                        // Same load, add, save and notify sequence as the batch case, for one
                        // event.
                        progressEventBus.load();
                        synchronized (progressEventBus) {
                            ((HashSet) progressEventBus.pendingEvents).add(downloadProgress);
                        }
                        progressEventBus.save();
                        progressEventBus.notifyChanged();
                break;
            }
            case 7: {
                // Here the roles are swapped: target is the bookmark map and arg is the store.
                BookmarkStore bookmarkStore = (BookmarkStore) arg;
                Map bookmarks = (Map) target;

                NullChecks.checkParameter("$bookmarks", bookmarks);
                NullChecks.checkParameter("this$0", bookmarkStore);
                Gson gson = new Gson();
                // The whole map is serialised to one JSON string and written in full over the
                // store's bookmarks file, replacing its previous content.
                String s = gson.toJson(bookmarks);
                try {FileUtils.writeStringToFile(bookmarkStore.bookmarksFile(), s);}catch (IOException ex) {}
                break;
            }
            case 8: {
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) arg;

                        int jobServiceValue = JobInfoSchedulerService.b;
                        // Passing false tells the job scheduler this job is finished and should
                        // not be rescheduled.
                        jobInfoSchedulerService.jobFinished(jobParameters, false);
                break;
            }
            case 9: {
                                OptionalValueProvider holder = (OptionalValueProvider) target;
                                ValueProvider provider = (ValueProvider) arg;
                                ProviderHandler handler;
                                Object current = holder.delegate;
                                Object empty = OptionalValueProvider.EMPTY;
                                // A holder still set to EMPTY has not been provided yet; a second
                                // provide finds a real delegate and throws.
                                if (current != empty) {
                                    throw new IllegalStateException("provide() can be called only once.");
                                }
                                // Handler is swapped out and delegate swapped in under the
                                // holder's lock, and the handler is called after the lock is
                                // released, so it runs without holding the monitor and this path
                                // uses it at most once.
                                synchronized (holder) {
                                    handler = holder.handler;
                                    holder.handler = null;
                                    holder.delegate = provider;
                                }
                                handler.handle(provider);
                break;
            }
            case 10: {
                LazyValueSet itemStore = (LazyValueSet)target;
                ValueProvider provider = (ValueProvider)arg;

                synchronized (itemStore) {
                    // A null values set means the store isn't resolved yet, so the provider is
                    // queued for later; otherwise its value is fetched now and added.
                    if (itemStore.values == null) {
                        itemStore.pendingProviders.add(provider);
                    } else {
                        itemStore.values.add(provider.get());
                    }
                }
                return;
            }

            case 12: {
                ThreadConfig config = (ThreadConfig) target;
                Runnable task = (Runnable) arg;

                // Priority and StrictMode policy are set on the current thread before the task
                // runs, and they remain on that thread after the task returns.
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy threadPolicy = config.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                task.run();
                break;
            }

            case 13: {
                Callable callable = (Callable)target;
                PendingTask pendingTask = (PendingTask)arg;
                try {
                    // The callable's result completes the future; any Exception it throws
                    // completes it exceptionally instead, while an Error propagates out of run.
                    Object result = callable.call();
                    TaskFuture taskCompletionSource = (TaskFuture) pendingTask.future;
                    int futureValue = TaskFuture.initialValue;
                    taskCompletionSource.set(result);
                }  catch (Exception ex) {
                    TaskFuture completionSource = (TaskFuture)pendingTask.future;
                    int futureValue = TaskFuture.initialValue;
                    completionSource.setException(ex);
                }
                break;
            }

            case 14: {
                ImmediateSender sender = (ImmediateSender) target;
                CountDownLatch countDownLatch = (CountDownLatch) arg;
                sender.getClass();
                try {
                    // Schedules the uploader for the transport's context raised to HIGHEST
                    // priority; if the instanceof test fails, a warning is logged only when the
                    // ForcedSender tag is loggable at level 5, Log.WARN.
                    TransportHandle transport = sender.transport;
                    DeliveryPriority priority = DeliveryPriority.HIGHEST;
                    if (transport instanceof TransportHandle) {
                        RuntimeRegistry.instance().uploader.schedule(transport.context.withPriority(priority), 1);
                    } else {
                        if (Log.isLoggable("TRuntime.".concat("ForcedSender"), 5)) {
                            Log.w("TRuntime.".concat("ForcedSender"), String.format("Expected instance of `TransportImpl`, got `%s`.", transport));
                        }
                    }
                } catch (SQLException e) {

                }
                // The latch is counted down after a SQLException as well, so a thread waiting on
                // it is released once scheduling has been attempted.
                countDownLatch.countDown();
                break;
            }

            default: {
                // This branch handles every taskType that no case above matches.
                // ReadAheadInputStream's read-ahead task (target, arg) is private to commons-io; nothing builds this kind.
                break;
            }
        }
    }
}
