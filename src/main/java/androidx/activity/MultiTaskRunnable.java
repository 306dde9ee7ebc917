/*
 * Runs one of many unrelated small jobs, chosen by the int f given at construction, against the
 * object g, whose expected type depends on f. Each branch casts g and does one thing: invalidating
 * menus or layouts, recreating an activity, dispatching lifecycle events, loading or saving JSON
 * files, continuing a side sheet's settle, or updating an installation entry. A g that does not
 * match its branch's type fails with a ClassCastException. Values with no case of their own, such
 * as 3 and 13, take the default branch, which expects a WebViewClient.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.l0_2;

import app.bookshelf.BackgroundTaskRunnable;
import app.catalog.LibraryController;
import compat.ActivitySupport;
import compat.RecreateCallbacks;
import compat.RecreateReflection;
import drag.DragHelper;
import endicon.ClearTextDelegate;
import endicon.DropdownDelegate;
import entries.EntryBuilder;
import entries.InstallationEntry;
import execution.SerialTaskExecutor;
import installations.InstallationManager;
import locking.ProcessLock;
import runner.PairRunnable;
import scheduling.ScheduledWork;
import sheet.StateSettler;
import tasks.IndexedTask;
import timing.AppOptions;
import app.user.BookmarkStore;
import app.user.JsonUserPreferences;
import webview.WebViewState;

import com.talnenex.Bookshelf.activity.ebook.EbookActivity;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch that run takes; it is final, so each instance always does the same job.
     */
    public final int f;
    /**
     * Target of the selected branch; run casts it to the type that branch needs.
     */
    public final Object g;

    public MultiTaskRunnable(int i, Object obj) {
        this.f = i;
        this.g = obj;
    }

    @Override
    public final void run() {
        switch (this.f) {
            case 0:
                ((ComponentActivity) this.g).invalidateOptionsMenu();
                return;
            case 1:
                m_2 holder = (m_2) this.g;
                Runnable runnable = holder.g;
                // The pending runnable runs at most once, because it is cleared after running, so
                // a later run of this task does nothing.
                if (runnable != null) {
                    runnable.run();
                    holder.g = null;
                    return;
                }
                return;
            case 2:
                o_2.a((o_2) this.g);
                return;
            case 4:
                Activity activity = (Activity) this.g;
                int i = ActivitySupport.flags;
                if (activity.isFinishing()) {
                    return;
                }
                // API 28 and later recreate directly, while older versions attempt a reflective
                // relaunch only when the needed methods were found.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 28) {
                    Class cls = RecreateReflection.threadClass;
                    activity.recreate();
                    return;
                }
                Class cls = RecreateReflection.threadClass;
                boolean legacyRelaunch = sdk == 26 || sdk == 27;
                Method method = RecreateReflection.relaunchMethod;
                // API 26 and 27 need the relaunch method, and every older version needs at least
                // one of the two performStop methods; without them the plain recreate is used.
                if ((legacyRelaunch && method == null) || (RecreateReflection.performStopMethod == null && RecreateReflection.performStopLegacyMethod == null)) {
                    activity.recreate();
                    return;
                }
                // Relaunch through reflection; any failure falls back to a plain recreate.
                try {
                    Object token = RecreateReflection.tokenField.get(activity);
                    if (token != null) {
                        Object activityThread = RecreateReflection.mainThreadField.get(activity);
                        if (activityThread != null) {
                            Application application = activity.getApplication();
                            RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                            // The callbacks are registered and the first PairRunnable is queued on
                            // the main handler before the relaunch starts.
                            application.registerActivityLifecycleCallbacks(callbacks);
                            RecreateReflection.mainHandler.post(new PairRunnable(callbacks, token, 1));
                            try {
                                // Below 26 this still calls recreate, but with the callbacks
                                // registered and the posted runnables around it.
                                if (sdk == 26 || sdk == 27) {
                                    method.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                } else {
                                    activity.recreate();
                                }
                            } finally {
                                // Queued in finally so it is posted even if the relaunch throws;
                                // the exception then reaches the outer catch, which falls back to
                                // recreate.
                                RecreateReflection.mainHandler.post(new PairRunnable(application, callbacks, 2));
                            }
                            return;
                        }
                    }
                } catch (Throwable unused) {
                }
                // Reached when the token or the activity thread is null, or when any reflective
                // step threw.
                activity.recreate();
                return;
            case 5:
                // Asks the input method service to show the keyboard for this view, passing no
                // flags.
                View view = (View) this.g;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 6:
                l0_2 owner = (l0_2) this.g;
                h0_2 shared = l0_2.j;
                // ON_PAUSE goes out only when field c is zero, and ON_STOP only once that pause
                // was sent (d set) and field b is zero, which keeps pause before stop; e records
                // that the stop was dispatched.
                if (owner.c == 0) {
                    owner.d = true;
                    owner.g.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (owner.b == 0 && owner.d) {
                    owner.g.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    owner.e = true;
                    return;
                }
                return;
            case 7:
                EbookActivity ebookActivity = (EbookActivity) this.g;
                // Lays the pages out again around the activity's current page.
                ebookActivity.relayoutPages(ebookActivity.currentPage);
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
                    // Reads the whole bookmarks file as UTF-8; a read failure returns at once and
                    // leaves the in-memory bookmarks untouched.
                    contents = FileUtils.readFileToString(bookmarkStore.bookmarksFile(), StandardCharsets.UTF_8);
                } catch (IOException e2) {
                    return;
                }
                // Parses a JSON object into string keys with integer values, for example {"ch1":
                // 12} gives the entry ch1 → 12.
                Map map = (Map) new Gson().fromJson(contents, new TypeToken<HashMap<String, Integer>>() {}.getType());
                // Clear and putAll run under the map's own lock, so code synchronizing on it never
                // sees a half-replaced map; old keys absent from the file are dropped.
                synchronized (bookmarkStore.bookmarks) {
                    bookmarkStore.bookmarks.clear();
                    HashMap hashMap = bookmarkStore.bookmarks;
                    hashMap.putAll(map);
                }
                return;
            case 10:
                JsonUserPreferences jsonUserPreferences = (JsonUserPreferences) this.g;
                // Writes a JSON snapshot of the preferences map; a write failure is ignored, so
                // the file may keep its older contents.
                String serialized = new Gson().toJson(jsonUserPreferences.preferences);
                try {
                    FileUtils.writeStringToFile(jsonUserPreferences.preferencesFile(), serialized, StandardCharsets.UTF_8);
                    return;
                } catch (IOException unused2) {
                    return;
                }
            case 11:
                ScheduledWork work = (ScheduledWork) this.g;
                // Wraps the work in an IndexedTask tagged 7 and hands it to the serial executor
                // instead of running it on this thread.
                IndexedTask task = new IndexedTask(7, work);
                ((SerialTaskExecutor) work.executor).execute(task);
                return;
            case 12:
                ((CarouselLayoutManager) this.g).l0();
                return;
            case 14:
                StateSettler settler = (StateSettler) this.g;
                // Reset at the start of every pass, before either of the outcomes below.
                settler.scheduled = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settler.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper still reports settling, another pass is requested through
                // settleTo; once it stops, or there is no helper, the sheet is set to the target
                // state only if field h equals 2.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.s(settler.targetState);
                        return;
                    }
                    return;
                }
                settler.settleTo(settler.targetState);
                return;
            case 15:
                ((ClearTextDelegate) this.g).animateIcon(true);
                return;
            case 16:
                DropdownDelegate delegate = (DropdownDelegate) this.g;
                boolean isPopupShowing = delegate.editText.isPopupShowing();
                // Both the end icon's checked state and dropdownShown mirror whether the popup is
                // showing at this moment.
                delegate.setEndIconChecked(isPopupShowing);
                delegate.dropdownShown = isPopupShowing;
                return;
            case 17:
                ((TextInputLayout) this.g).getEditText().requestLayout();
                return;
            case 18:
                InstallationManager installationManager = (InstallationManager) this.g;
                Object lock = InstallationManager.lock;
                InstallationEntry entry = null;
                // The static InstallationManager.lock serializes callers in this process, and the
                // ProcessLock acquired from the app context is held while the entry is read and
                // rewritten; that lock is released in finally even if reading or writing throws.
                synchronized (InstallationManager.lock) {
                    AppOptions appOptions = installationManager.appOptions;
                    appOptions.checkActive();
                    ProcessLock fileLock = ProcessLock.acquire(appOptions.context);
                    try {
                        entry = installationManager.store.readEntry();
                        // Entries with status 1 or 2 get a newly created id and status 3, and the
                        // rebuilt entry is written back before the locks are dropped; entries with
                        // any other status pass on unchanged.
                        if (entry.status() == 2 || entry.status() == 1) {
                            String id = installationManager.createId(entry);
                            ProcessLock processLock = installationManager.store;
                            EntryBuilder builder = entry.toBuilder();
                            builder.id = id;
                            builder.setStatus(3);
                            entry = builder.build();
                            processLock.writeEntry(entry);
                        }
                    } finally {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                    }
                }
                // Runs after both locks are released, with either the rewritten or the original
                // entry, then queues BackgroundTaskRunnable 2 on the manager's executor.
                installationManager.updateEntry(entry);
                installationManager.executor.execute(new BackgroundTaskRunnable(2, installationManager));
                return;
            default:
                WebViewClient webViewClient = (WebViewClient) this.g;
                // Installs the client on the web view of the activity held in WebViewState.
                FinestWebViewActivity finestWebViewActivity = WebViewState.activity;
                WebView webView = finestWebViewActivity.I1;
                webView.setWebViewClient(webViewClient);
                return;
        }
    }
}
