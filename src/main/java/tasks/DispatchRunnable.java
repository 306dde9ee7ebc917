/*
 * Packs seventeen unrelated background tasks into one Runnable. The kind number picks a branch of
 * run(), and three untyped slots carry that branch's arguments, which are cast back to concrete
 * types when used. Branches cover font and result callbacks, off-thread Callable execution,
 * catalog file hashing and reload, an install-referrer service request, storing default event
 * parameters, event filtering and rule evaluation, app instance id retrieval, job completion,
 * per-frame scrolling, overlay layout, and report sending with a backoff delay. Branch 2 builds a
 * kind-1 instance to hand its result to a Handler, and branch 14 reposts itself each animation
 * frame. Which slot an argument lands in depends on the constructor used, so callers must match
 * the layout each branch reads.
 */
package tasks;

import kotlin.Unit;
import app.intrinsics.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import app.catalog.BookCatalog;
import app.catalog.CacheOption;
import app.catalog.LibraryController;
import app.util.CallbackHost;

import analytics.AppMetadata;
import analytics.Bridge;
import analytics.ConditionalProperty;
import analytics.EventData;
import analytics.EventHandler;
import analytics.EventLogger;
import analytics.EventParams;
import analytics.Flags;
import analytics.JobCallbacks;
import analytics.MeasurementCore;
import analytics.ReferrerTask;
import analytics.Rules;
import analytics.Serializer;
import analytics.ServiceHost;
import analytics.UserAttribute;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import behavior.ScrollHelper;

import com.google.android.gms.internal.measurement.ConfigEntry;
import com.google.android.gms.internal.measurement.EvaluationException;
import com.google.android.gms.internal.measurement.EventRules;
import com.google.android.gms.internal.measurement.InstanceIdCallback;
import com.google.android.gms.internal.measurement.ParamItem;
import com.google.android.gms.internal.measurement.ParamsMessage;
import com.google.android.gms.internal.measurement.ParcelUtils;
import com.google.android.gms.internal.measurement.ReferrerService;
import com.google.android.gms.internal.measurement.ReferrerServiceProxy;
import com.google.android.gms.internal.measurement.RuleEvent;

import completion.CompletionSource;

import crash.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import jobs.JobServiceHost;

import mapping.NameMapper;

import org.apache.commons.io.FileUtils;

import overlay.OverlayController;

import reports.ReportDispatcher;

import validation.Checks;

import view.ViewAnimationHelper;
import view.ViewCompatCache;

/**
 * Handles a general dispatch task by calling the specified operation.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 15 pick a case label, and any other value, such as
     * 16, falls to the default branch.
     */
    public int kind;

    /**
     * The three slots have no fixed type. Each branch casts them itself, so a mismatch between
     * kind and arguments surfaces as a ClassCastException only when run() executes.
     */
    public final Object primary;

    public final Object secondary;

    public final Object tertiary;

    /**
     * Stores the arguments in slot order: arg1 in primary, arg2 in secondary and arg3 in tertiary.
     */
    public DispatchRunnable(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.primary = arg1;
        this.secondary = arg2;
        this.tertiary = arg3;
    }

    /**
     * Same as the four-argument form except that the slots rotate: arg1 goes to secondary, arg2 to
     * tertiary and arg3 to primary. The final int only distinguishes this overload and is not
     * stored.
     */
    public DispatchRunnable(Object arg1, Object arg2, Object arg3, int kind, int dummy) {
        this.kind = kind;
        this.secondary = arg1;
        this.tertiary = arg2;
        this.primary = arg3;
    }

    /**
     * Report form. Kind 16 matches no case label, so run() takes the default branch with the
     * dispatcher in primary, the report in secondary and the completion source in tertiary.
     */
    public DispatchRunnable(ReportDispatcher dispatcher, CrashReport report, CompletionSource completion) {
        this(dispatcher, report, completion, 16);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Hands the Typeface in tertiary to the callback in secondary.
            case 0: {
                ((TypefaceCallback) secondary).onFontRetrieved((Typeface) tertiary);
                break;
            }
            case 1: {
                // Branch 2 posts instances of this kind. The host in secondary is cast to
                // ResultCallback and receives tertiary as its result, which may be null.
                var host = (CallbackHost) secondary;
                var result = tertiary;
                ((ResultCallback) host).onResult(result);
                break;
            }
            case 2: {
                // Any exception thrown by the Callable is swallowed and leaves result null, so the
                // callback still runs and receives null.
                Object result = null;
                try {
                    result = ((Callable) secondary).call();
                } catch (Exception ignored) {
                }

                // The new runnable puts this instance in primary, the host in secondary and the
                // result in tertiary, the layout branch 1 reads. Posting it makes the callback run
                // on the Handler's thread instead of the current one.
                var host = (CallbackHost) tertiary;
                ((Handler) primary).post(new DispatchRunnable(this, host, result, 1));
                break;
            }
            case 3: {
                var controller = (LibraryController) secondary;
                var file = (File) tertiary;

                controller.getClass();
                // Stays null if MD5 is unavailable or the file does not exist. A null hash never
                // matches the stored one below, so the code goes on to attempt a full reload.
                String md5 = null;
                try {
                    var messageDigest = MessageDigest.getInstance("MD5");
                    Intrinsics.checkExpressionValue("getInstance(\"MD5\")", messageDigest);
                    InputStream inputStream = new FileInputStream(file);

                    try {
                        // Streams the file in 8 KB chunks, so hashing never holds the whole file
                        // in memory.
                        byte[] readByteArray = new byte[8192];
                        int read;

                        // The loop ends when read returns -1 at end of stream.
                        while ((read = inputStream.read(readByteArray)) > 0) {
                            messageDigest.update(readByteArray, 0, read);
                        }

                        byte[] digest = messageDigest.digest();
                        // Signum 1 treats the digest as unsigned, and toString(16) drops leading
                        // zeros, so the hex string can be shorter than 32 characters.
                        var value = new BigInteger(1, digest).toString(16);
                        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                        // Left-pads to 32 characters with spaces, not zeros. For example, a digest
                        // starting with byte 0x0a gives 31 hex digits and gains one leading space
                        // before normalize receives it.
                        String format = String.format("%32s", Arrays.copyOf(new Object[]{value}, 1));
                        Intrinsics.checkExpressionValue("format(format, *args)", format);
                        md5 = LibraryController.normalize(format);

                    } catch (IOException e) {
                        // A read failure partway through the stream escapes run() as a
                        // RuntimeException instead of reaching the reload path.
                        throw new RuntimeException("Unable to process file for MD5", e);
                    } finally {
                        // Closing in finally releases the stream on both the success and the
                        // IOException path; a failing close is ignored.
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }

                    }


                } catch (NoSuchAlgorithmException | FileNotFoundException ignore) {
                }

                var catalog = (LibraryController) secondary;
                boolean sameCatalog;
                // Reads catalogHash under the controller's lock, the same monitor the update below
                // holds while it writes the hash.
                synchronized (catalog) {
                    var storedMd5 = catalog.catalogHash;
                    sameCatalog = storedMd5 != null && Intrinsics.areEqual(storedMd5, md5);

                }
                // Matching hashes mean the file content is unchanged, so the existing catalog is
                // kept and applyResult gets false.
                if (sameCatalog) {
                    LibraryController.applyResult((LibraryController) secondary, false, (CacheOption) primary);
                } else {
                    String contents;
                    try {
                        // When the file was missing, md5 is null and this read also fails, which
                        // leads to handleResult.
                        contents = FileUtils.readFileToString((File) tertiary);
                        Intrinsics.checkExpressionValue("readFileToString(file, \"UTF-8\")", contents);
                    } catch (IOException e) {
                        LibraryController.handleResult((LibraryController) secondary, (CacheOption) primary);
                        break;
                    }
                    ArrayList bookList;
                    // Parser failures are caught only as RuntimeException. Both failure paths call
                    // handleResult and leave the old catalog and hash untouched.
                    try {
                        var bookParser = ((LibraryController) secondary).catalogParser;
                        Intrinsics.checkNotNull(bookParser);
                        bookList = bookParser.parseBooks(contents);

                    } catch (RuntimeException e2) {
                        LibraryController.handleResult((LibraryController) secondary, (CacheOption) primary);
                        break;
                    }
                    var bookCatalog = new BookCatalog(bookList);
                    var target = (LibraryController) secondary;
                    // One locked step clears the five filter fields, installs the new catalog and
                    // records the new hash. A later run with the same file then takes the
                    // unchanged path.
                    synchronized (target) {
                        target.language = null;
                        target.level = null;
                        target.category = null;
                        target.collection = null;
                        target.searchText = null;
                        target.state = bookCatalog;
                        target.catalogHash = md5;
                        Unit unit = Unit.INSTANCE;
                    }

                    // applyResult is told the catalog changed before updateBooks runs, and both
                    // calls happen outside the lock.
                    LibraryController.applyResult((LibraryController) secondary, true, (CacheOption) primary);
                    ((LibraryController) secondary).updateBooks();
                }
                break;
            }
            case 4: {
                var task = (ReferrerTask) primary;
                var client = task.client;
                var packageName = task.packageName;
                var referrerService = (ReferrerService) secondary;
                var host = client.host;
                var serviceHost = host.component;
                // The service host must be initialized and connected before the logger or the
                // referrer service is used.
                ServiceHost.requireInitialized(serviceHost);
                serviceHost.connect();
                var logger = host.logger;

                // With no referrer service, only an alert is logged and no request is made.
                if (referrerService != null) {
                    var request = new Bundle();
                    // The request bundle carries only the package name taken from the task.
                    request.putString("package_name", packageName);
                    try {
                        var proxy = (ReferrerServiceProxy) referrerService;
                        var parcel = proxy.obtainData();
                        ParcelUtils.writeBundle(parcel, request);
                        // Transaction code 1 sends the parcel. The reply is read back as a Bundle
                        // and recycled once it has been read.
                        var replyParcel = proxy.transact(parcel, 1);
                        Bundle resultBundle = (Bundle) ParcelUtils.readParcelable(replyParcel, Bundle.CREATOR);
                        replyParcel.recycle();
                        // Only a null reply produces a log entry.
                        if (resultBundle == null) {
                            ServiceHost.requireInitialized(logger);
                            logger.warning.log("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        ServiceHost.requireInitialized(logger);
                        var message = e.getMessage();
                        logger.warning.logArg("Exception occurred while retrieving the Install Referrer", message);
                    }
                } else {
                    ServiceHost.requireInitialized(logger);
                    logger.alert.log("Attempting to use Install Referrer Service while it is not initialized");
                }

                var serviceHost2 = client.host.component;
                ServiceHost.requireInitialized(serviceHost2);
                serviceHost2.connect();

                // Every path through this branch reaches this line, so kind 4 ends by throwing
                // IllegalStateException after the logging above.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 5: {
                var handler = (EventHandler) secondary;
                var appId = (String) tertiary;
                var params = (Bundle) primary;
                var appComponent = handler.app.store;
                MeasurementCore.requireNotNull(appComponent);
                // Must run on the worker thread with the component initialized. Both checks come
                // before any parameter handling.
                appComponent.checkOnWorkerThread();
                appComponent.checkInitialized();

                var host = (ServiceHost) appComponent.host;
                Checks.checkNotEmpty(appId);
                Checks.checkNotEmpty("dep");
                TextUtils.isEmpty("");

                EventParams eventParams;
                // Null or empty params still produce an empty parameter message that is stored;
                // the insert is not skipped.
                if (params == null || params.isEmpty()) {
                    eventParams = new EventParams(new Bundle());
                } else {
                    // Works on a copy, so removals and sanitized values do not change the caller's
                    // Bundle.
                    var bundle = new Bundle(params);
                    var paramIterator = bundle.keySet().iterator();

                    // Removing through the iterator keeps the iteration valid while entries are
                    // dropped. Null names are discarded, and so are values the sanitizer rejects
                    // by returning null; every other value is written back in sanitized form.
                    while (paramIterator.hasNext()) {
                        var name = (String) paramIterator.next();

                        if (name == null) {
                            var logger = host.logger;
                            ServiceHost.requireInitialized(logger);
                            logger.warning.log("Param name can't be null");
                            paramIterator.remove();

                        } else {
                            var sanitizer = host.sanitizer;
                            ServiceHost.requirePresent(sanitizer);
                            var param = sanitizer.sanitizeValue(name, bundle.get(name));

                            if (param == null) {
                                var logger = host.logger;
                                ServiceHost.requireInitialized(logger);

                                var nameTable = host.names;
                                var formattedName = nameTable.formatParam(name);
                                logger.alert.logArg("Param value can't be null", formattedName);
                                paramIterator.remove();

                            } else {
                                var paramSanitizer = host.sanitizer;
                                ServiceHost.requirePresent(paramSanitizer);
                                paramSanitizer.putValue(bundle, name, param);
                            }
                        }
                    }

                    eventParams = new EventParams(bundle);
                }

                var eventSink = appComponent.serializer();
                var builder = ParamsMessage.newBuilder();
                builder.copyOnWrite();
                // The stored message carries a zero timestamp. Each remaining key becomes one
                // ParamItem, with its value converted by the serializer.
                ParamsMessage.setTimestampMillis(0L, (ParamsMessage) builder.instance);
                var bundle = eventParams.bundle;
                var keyIterator = bundle.keySet().iterator();

                while (keyIterator.hasNext()) {
                    var key = (String) keyIterator.next();
                    var paramItemBuilder = ParamItem.newBuilder();
                    paramItemBuilder.setName(key);
                    var value = bundle.get(key);
                    Checks.checkNotNull(value);
                    eventSink.setParamValue(paramItemBuilder, value);
                    builder.addParam(paramItemBuilder);
                }

                var data = ((ParamsMessage) builder.build()).toByteArray();
                var eventLogger = appComponent.logger();
                var names = appComponent.names();
                var formattedAppId = names.formatAppId(appId);
                var length = Integer.valueOf(data.length);
                eventLogger.info.logArgs(formattedAppId, "Saving default event parameters, appId, data size", length);

                // The row pairs the app id with the serialized parameter bytes.
                var contentValues = new ContentValues();
                contentValues.put("app_id", appId);
                contentValues.put("parameters", data);

                try {
                    var database = appComponent.database();
                    var rowId = database.insertWithOnConflict("default_event_params", null, contentValues, 5);
                    // A row id of -1 marks a failed insert without any exception. Both this case
                    // and SQLiteException are only logged, so nothing reports the failure to the
                    // caller.
                    if (rowId == -1L) {
                        var logger = appComponent.logger();
                        var safeAppId = EventLogger.safeArg(appId);
                        logger.warning.logArg("Failed to insert default event parameters (got -1). appId", safeAppId);
                    }
                } catch (SQLiteException e) {
                    var errorLogger = appComponent.logger();
                    var safeAppId = EventLogger.safeArg(appId);
                    errorLogger.warning.logArgs(safeAppId, "Error storing default event parameters. appId", e);
                }
                break;
            }
            case 6: {
                var handler = (EventHandler) primary;
                handler.app.checkReady();
                var property = (ConditionalProperty) secondary;
                var metadata = (AppMetadata) tertiary;

                // A null attribute value clears the conditional property; any other value sets it.
                if (property.attribute.getValue() == null) {
                    handler.app.clearConditionalProperty(property, metadata);
                } else {
                    handler.app.setConditionalProperty(property, metadata);
                }
                break;
            }
            case 7: {
                var handler = (EventHandler) primary;
                // Readiness is checked before the event is logged with the string held in
                // tertiary.
                handler.app.checkReady();
                handler.app.logEvent((EventData) secondary, (String) tertiary);
                break;
            }
            case 8: {
                var handler = (EventHandler) primary;
                var eventData = (EventData) secondary;
                handler.getClass();

                // Starts as the incoming event and is replaced only by the rename below.
                var updatedEventData = eventData;

                // A _cmp event whose _cis param is "referrer broadcast" or "referrer API" is
                // rebuilt as _cmpx with the same params, origin and timestamp. Missing or empty
                // params leave it as _cmp.
                if ("_cmp".equals(eventData.name)) {
                    var cmpParams = eventData.params;

                    if (cmpParams != null) {
                        var cmpBundle = cmpParams.bundle;
                        if (cmpBundle.size() != 0) {
                            var source = cmpBundle.getString("_cis");
                            if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                                var logger = handler.app.logger();
                                var eventText = eventData.toString();
                                logger.verbose.logArg("Event has been filtered ", eventText);
                                updatedEventData = new EventData(
                                  "_cmpx",
                                  eventData.params,
                                  eventData.origin,
                                  eventData.timestampMillis
                                );
                            }
                        }
                    }
                }

                // Read after the rename, so the logs and the rule evaluation below use _cmpx for a
                // filtered event.
                var eventName = updatedEventData.name;
                var appMetadata = (AppMetadata) tertiary;
                var appComponent = handler.app;
                var configStore = appComponent.configStore;
                var serializer = appComponent.serializer;
                MeasurementCore.requireNotNull(configStore);

                var appId = appMetadata.appId;
                // Rules apply only when the app id is non-empty and a config entry with a nonzero
                // count exists. Otherwise control falls to the plain handleEvent call at the end.
                if (!TextUtils.isEmpty(appId)) {
                    var configEntry = (ConfigEntry) configStore.configs.getOrDefault(appId, null);
                    if (configEntry != null && configEntry.getCount() != 0) {
                        var infoLog = appComponent.logger().info;
                        var configAppId = appMetadata.appId;
                        infoLog.logArg("EES config found for", configAppId);

                        var rulesStore = appComponent.configStore;
                        MeasurementCore.requireNotNull(rulesStore);
                        EventRules eventRules = null;
                        if (!TextUtils.isEmpty(configAppId)) {
                            eventRules = (EventRules) rulesStore.rules.get(configAppId);
                        }

                        // A config with no loaded rules still delivers the event unchanged.
                        if (eventRules == null) {
                            appComponent.logger().info.logArg("EES not loaded for", configAppId);
                            handler.handleEvent(updatedEventData, appMetadata);
                            break;
                        }

                        // Labeled block. Breaking out of it means the rules applied. Reaching its
                        // end, because the rules did not apply or an EvaluationException occurred,
                        // delivers the unmodified event and leaves the branch.
                        applied: {
                            try {
                                MeasurementCore.requireNotNull(serializer);

                                var paramsMap = Serializer.toMap(updatedEventData.params.toBundle(), true);
                                // Maps the name through the source and target name tables. A null
                                // mapping keeps the original name for evaluation.
                                var mappedName = NameMapper.mapName(eventName, Rules.sourceNames, Rules.targetNames);
                                var ruleEventName = mappedName == null ? eventName : mappedName;
                                boolean isApplied = eventRules.evaluate(
                                  new RuleEvent(
                                    ruleEventName,
                                    updatedEventData.timestampMillis,
                                    paramsMap
                                  )
                                );
                                if (isApplied) {
                                    break applied;
                                }
                            } catch (EvaluationException e) {
                                var errorLogger = appComponent.logger();
                                var reportedAppId = appMetadata.reportedAppId;
                                errorLogger.warning.logArgs(reportedAppId, "EES error. appId, eventName", eventName);
                            }
                            appComponent.logger().info.logArg("EES was not applied to event", eventName);
                            handler.handleEvent(updatedEventData, appMetadata);
                            break;
                        }

                        var outcome = eventRules.outcome;
                        // When the rules renamed the event, an event built from the edited name is
                        // delivered instead of the original; otherwise the original is delivered.
                        boolean editedName = !outcome.editedName.equals(outcome.originalName);

                        if (editedName) {
                            appComponent.logger().info.logArg("EES edited event", eventName);
                            MeasurementCore.requireNotNull(serializer);
                            var editedEventData = Serializer.toEvent(outcome.editedName);
                            handler.handleEvent(editedEventData, appMetadata);
                        } else {
                            handler.handleEvent(updatedEventData, appMetadata);
                        }

                        // Events created by the rules are delivered in list order after the
                        // primary event, each with the same metadata.
                        if (!eventRules.outcome.createdEvents.isEmpty()) {
                            for (RuleEvent ruleEvent : (ArrayList<RuleEvent>) outcome.createdEvents) {
                                var logger = appComponent.logger();
                                var createdEventName = ruleEvent.name;
                                logger.info.logArg("EES logging created event", createdEventName);
                                MeasurementCore.requireNotNull(serializer);
                                var createdEventData = Serializer.toEvent(ruleEvent);
                                handler.handleEvent(createdEventData, appMetadata);
                            }
                        }
                        break;
                    }
                }
                // Reached when the app id is empty or no config entry with a nonzero count exists.
                handler.handleEvent(updatedEventData, appMetadata);
                break;
            }
            case 9: {
                var handler = (EventHandler) primary;
                handler.app.checkReady();
                var attribute = (UserAttribute) secondary;
                var metadata = tertiary;

                if (attribute.getValue() == null) {
                    handler.app.clearUserAttribute(attribute.name, (AppMetadata) metadata);
                } else {
                    handler.app.setUserAttribute(attribute, (AppMetadata) metadata);
                }
                break;
            }
            case 10: {
                var metadata = secondary;
                var callback = tertiary;
                var bridge = (Bridge) primary;
                String appInstanceId = null;
                try {
                    // Analytics storage consent decides between fetching the id and clearing the
                    // stored one.
                    boolean canSendConsent = bridge.settings().consentState()
                      .isGranted(Flags.ANALYTICS_STORAGE);
                    if (canSendConsent) {
                        var service = bridge.service;
                        if (service == null) {
                            bridge.logger().warning.log("Failed to get app instance id");
                        } else {
                            // The fetched id is cached in the helper and the settings only when it
                            // is non-null. refresh runs in either case once the service has been
                            // reached.
                            Checks.checkNotNull((AppMetadata) metadata);
                            appInstanceId = service.getAppInstanceId((AppMetadata) metadata);
                            if (appInstanceId != null) {
                                bridge.helper().setAppInstanceId(appInstanceId);
                                bridge.settings().appInstanceId.set(appInstanceId);
                            }
                            bridge.refresh();
                        }
                    } else {
                        bridge.logger().notice.log("Analytics storage consent denied; will not get app instance id");
                        bridge.helper().setAppInstanceId(null);
                        bridge.settings().appInstanceId.set(null);
                    }
                } catch (RemoteException e) {
                    bridge.logger().warning.logArg("Failed to get app instance id", e);
                } finally {
                    // The callback is answered on every path. It receives null after denial, after
                    // a missing service or after a RemoteException.
                    bridge.utils().sendString(appInstanceId, (InstanceIdCallback) callback);
                }
                break;
            }
            case 11: {
                var reference = (AtomicReference) secondary;
                // notify in the finally block needs this monitor, so the whole branch runs while
                // holding it. A thread waiting on the same reference is woken when the branch
                // finishes, including after the early return.
                synchronized (reference) {
                    try {
                        boolean canSendConsent = ((Bridge) primary).settings().consentState()
                          .isGranted(Flags.ANALYTICS_STORAGE);
                        if (canSendConsent)
                        {
                            Bridge bridge = (Bridge) primary;
                            var service = bridge.service;
                            // When the service is missing, the reference keeps its previous value;
                            // on denial it is set to null.
                            if (service == null)
                            {
                                bridge.logger().warning.log("Failed to get app instance id");
                                // Returning here skips the break but still runs the finally block
                                // before the lock is released.
                                return;
                            }
                            Checks.checkNotNull((AppMetadata) tertiary);
                            AtomicReference atomicReference = (AtomicReference) secondary;
                            var instanceId = service.getAppInstanceId((AppMetadata) tertiary);
                            // The fetched id is published through the reference first, then read
                            // back to update the helper and the settings when non-null.
                            atomicReference.set(instanceId);
                            String storedId = (String) ((AtomicReference) secondary).get();
                            if (storedId != null)
                            {
                                ((Bridge) primary).helper().setAppInstanceId(storedId);
                                ((Bridge) primary).settings().appInstanceId.set(storedId);
                            }
                            ((Bridge) primary).refresh();
                        } else {
                            ((Bridge) primary).logger().notice
                              .log("Analytics storage consent denied; will not get app instance id");
                            ((Bridge) primary).helper().setAppInstanceId(null);
                            ((Bridge) primary).settings().appInstanceId.set(null);
                            ((AtomicReference) secondary).set(null);
                        }
                    } catch (RemoteException e) {
                        ((Bridge) primary).logger().warning.logArg("Failed to get app instance id", e);
                    } finally {
                        ((AtomicReference) secondary).notify();
                    }
                }
                break;
            }
            case 12: {
                var bridge = (Bridge) primary;
                var metadata = secondary;
                var service = bridge.service;

                // Without a service, the parameters are dropped with a warning. A RemoteException
                // is likewise logged and not rethrown.
                if (service == null) {
                    bridge.logger().warning.log("Failed to send default event parameters to service");
                } else {
                    try {
                        Checks.checkNotNull((AppMetadata) metadata);
                        service.sendDefaultEventParameters((Bundle) tertiary, (AppMetadata) metadata);
                    } catch (RemoteException e) {
                        bridge.logger().warning.logArg("Failed to send default event parameters to service", e);
                    }
                }
                break;
            }
            case 13: {
                var jobServiceHost = (JobServiceHost) secondary;
                var logger = (EventLogger) tertiary;
                var parameters = (JobParameters) primary;

                jobServiceHost.getClass();
                // Logs first, then signals completion with the original JobParameters so the job
                // service can finish that job.
                logger.info.log("AppMeasurementJobService processed last upload request.");
                ((JobCallbacks) jobServiceHost.service).onJobFinished(parameters);
                break;
            }
            case 14: {
                var view = (View) tertiary;

                // Does nothing when the view or the scroller is missing, which also ends the
                // per-frame loop.
                if (view != null) {
                    var scrollHelper = (ScrollHelper) primary;
                    OverScroller scroller = scrollHelper.scroller;

                    if (scroller != null) {
                        // computeScrollOffset advances the scroller and reports whether motion is
                        // still in progress.
                        boolean scrolling = scroller.computeScrollOffset();
                        var parent = secondary;

                        if (scrolling) {
                            scrollHelper.applyScrollOffset((CoordinatorLayout) parent, view, scrollHelper.scroller.getCurrY());
                            WeakHashMap animatorMap = ViewCompatCache.animatorMap;
                            // Reposting this same instance runs the branch again on the next
                            // animation frame. Each frame moves the view to the scroller's current
                            // Y until the scroll ends and finishScroll is called.
                            ViewAnimationHelper.postOnAnimation(view, this);
                        } else {
                            scrollHelper.finishScroll(view, (CoordinatorLayout) parent);
                        }
                    }
                }
                break;
            }
            // Lays out the overlay view from secondary within the FrameLayout in tertiary.
            case 15: {
                ((OverlayController) primary).layoutOverlay((View) secondary, (FrameLayout) tertiary);
                break;
            }
            default: {
                Object[] formatArgs = new Object[1];
                var dispatcher = (ReportDispatcher) primary;
                var report = (CrashReport) secondary;
                // The report is sent first. The delay below holds back only what this thread runs
                // next.
                dispatcher.sendReport(report, (CompletionSource) tertiary);
                // Resets the pending counter after every send.
                dispatcher.counters.pending.set(0);
                // The delay is the per-report interval at the configured rate, scaled by base
                // raised to the backoff exponent and capped at 3,600,000 ms. For example, rate 10
                // per minute, base 2 and exponent 3 give 6000 × 8 = 48000 ms. A zero rate makes
                // baseDelay infinite, so a positive power term hits the cap.
                double baseDelay = 60000.0 / dispatcher.ratePerMinute;
                double exponent = dispatcher.getBackoffExponent();
                double delayMillis = Math.min(3.6E06, Math.pow(dispatcher.base, exponent) * baseDelay);
                StringBuilder builder = new StringBuilder("Delay for: ");
                Locale locale = Locale.US;
                // Formats seconds with two decimals under Locale.US so the decimal separator is a
                // dot; 48000 ms is logged as "Delay for: 48.00 s".
                formatArgs[0] = delayMillis / 1000.0;
                String message = builder.append(String.format(locale, "%.2f", formatArgs)).append(" s for report: ")
                        .append(report.getReportId()).toString();
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }

                try {
                    // Sleeping blocks the thread that runs this runnable for the computed delay,
                    // with the fraction truncated by the cast. An interrupt ends the wait early
                    // and is ignored.
                    Thread.sleep((long) delayMillis);
                } catch (InterruptedException ignored) {
                }
                break;
            }
        }
    }
}
