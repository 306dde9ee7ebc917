/*
 * A w_2 adapter with a custom path in each direction. Given a deserializer, b reads the whole next
 * value into a tree and builds a SkuPage, a DownloadProgress or a Notification, chosen by the
 * deserializer's kind. Given a source, c writes a DownloadProgress as a five-key JSON object. A
 * direction without its handler goes to a delegate that getDelegate fetches from gson once and
 * caches. nullSafe makes a JSON null read as null and a null value write through the writer's H()
 * before any conversion runs.
 */
package adapters;

import app.intrinsics.j_2;

import androidx.datastore.preferences.protobuf.h2_2;

import com.google.gson.reflect.TypeToken;

import data.EventDeserializer;
import data.SkuPage;
import enums.EventKinds;
import events.DownloadProgress;
import events.DownloadProgressFactory;
import events.EventSource;
import notifications.Notification;
import adapters.g1_2;
import adapters.w_2;
import x3.l6_2;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class EventAdapter extends w_2 {
    /**
     * Non-null switches on the custom writer in c and makes d return this adapter itself.
     */
    public final EventSource source;
    /**
     * Non-null switches on the custom reader in b; it must be an EventDeserializer, because b
     * casts it to read kind.
     */
    public final t6.q_2 deserializer;
    public final t6.n_2 gson;
    public final TypeToken typeToken;
    public final t6.d0_2 factory;
    public final l6_2 context = new l6_2(this);
    /**
     * Filled lazily by getDelegate; volatile so a delegate stored by one thread is seen by others.
     */
    public volatile t6.c0_2 cachedDelegate;
    public final boolean nullSafe;

    public EventAdapter(EventSource source, t6.q_2 deserializer, t6.n_2 gson, TypeToken typeToken, t6.d0_2 factory, boolean nullSafe) {
        super();
        this.source = source;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
        this.nullSafe = nullSafe;
    }

    /**
     * The value is read completely into a tree before any field is examined, so a malformed
     * document fails as t6.v_2 or j5.n_2 before the object is built.
     */
    @Override
    public final Object b(final a7.b_2 reader) throws MalformedURLException, UnknownHostException {
        final t6.q_2 deserializer = this.deserializer;
        if (deserializer == null) return this.getDelegate().b(reader);

        boolean empty = true;
        t6.r_2 element;
        try {
            // never taken; lets the checked exceptions below be caught
            if (false) {
                throw (EOFException) null;
            }
            if (false) {
                throw (a7.d_2) null;
            }
            // empty stays true only if this first look hits end of input, which separates an empty
            // document from one cut off midway; the latter becomes t6.v_2.
            reader.W();
            empty = false;
            element = (t6.r_2) g1_2.z.b(reader);
        } catch(EOFException e) {
            // an empty document reads as JSON null
            if (!empty) throw new t6.v_2(e);
            element = t6.s_2.f;
        } catch(a7.d_2 e) {
            throw new t6.v_2(e);
        } catch(IOException e) {
            throw new j5.n_2(e);
        } catch(NumberFormatException e) {
            throw new t6.v_2(e);
        }

        // With nullSafe, a JSON null stops here and never reaches the builders below.
        if (this.nullSafe && element instanceof t6.s_2) return null;

        Type type = typeToken.getType();
        l6_2 context = this.context;

        Object object = null;
        // Kind 0 builds a SkuPage, kind 1 a DownloadProgress, and any other kind a Notification.
        switch(((EventDeserializer) deserializer).kind) {
            case 0:
                j_2.e("json", element);
                j_2.e("typeOfT", type);
                j_2.e("context", context);
                t6.t_2 jsonObject = element.g();
                DateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                String sku = jsonObject.i("sku").h();
                j_2.d("jsonObject.get(\"sku\").asString", sku);
                int page = jsonObject.i("page").f();
                Date date = null;
                // The date comes from a "date" key nested inside the "date" object, parsed as
                // MM/dd/yyyy in the US locale; it stays null when absent, JSON null or
                // unparseable.
                if (jsonObject.i("date") != null && !(jsonObject.i("date") instanceof t6.s_2)) {
                    try {
                        date = format.parse(jsonObject.i("date").g().i("date").h());
                    } catch(ParseException e) { }
                }
                // Only a NullPointerException thrown by the SkuPage constructor turns into the
                // missing-field h2_2.
                try {
                    object = new SkuPage(sku, page, date);
                } catch(NullPointerException e) {
                    throw new h2_2("Missing required JSON field.");
                }
                break;
            case 1:
                j_2.e("json", element);
                j_2.e("typeOfT", type);
                j_2.e("context", context);
                jsonObject = element.g();
                // Any NullPointerException or ParseException raised in this block becomes an h2_2
                // with the matching message.
                try {
                    t6.r_2 event = jsonObject.i("event");
                    j_2.d("jsonObject.get(\"event\")", event);
                    // The keys read here, event, date, editionId, page and duration, are the same
                    // five that c writes.
                    final int kind = EventDeserializer.kindOf(event);
                    String dateText = jsonObject.i("date").h();
                    int editionId = jsonObject.i("editionId").f();
                    int pages = jsonObject.i("page").f();
                    BigDecimal duration = jsonObject.i("duration").b();
                    j_2.d("date", dateText);
                    j_2.d("duration", duration);
                    object = DownloadProgressFactory.create(kind, dateText, editionId, pages, duration);
                } catch(ParseException e) {
                    throw new h2_2("Unable to parse date as RFC3999");
                } catch(NullPointerException e) {
                    throw new h2_2("Missing required JSON field.");
                }
                break;
            default:
                j_2.e("json", element);
                j_2.e("typeOfT", type);
                j_2.e("context", context);
                jsonObject = element.g();
                format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                // Only id is read without a check; every other field is read only after
                // EventDeserializer.has, so absent ones stay null, or false for canBeDismissed.
                String id = jsonObject.i("id").h();
                j_2.d("jsonObject.get(\"id\").asString", id);
                String title = null;
                if (EventDeserializer.has(jsonObject, "title")) {
                    title = jsonObject.i("title").h();
                }
                String body = null;
                if (EventDeserializer.has(jsonObject, "body")) {
                    body = jsonObject.i("body").h();
                }
                Date expiration = null;
                if (EventDeserializer.has(jsonObject, "expiration")) {
                    try {
                        // An expiration not in MM/dd/yyyy form is dropped and stays null.
                        expiration = format.parse(jsonObject.i("expiration").h());
                    } catch(ParseException e) { }
                }
                boolean n = false;
                if (EventDeserializer.has(jsonObject, "canBeDismissed")) {
                    n = jsonObject.i("canBeDismissed").d();
                }
                String iconType = null;
                if (EventDeserializer.has(jsonObject, "iconType")) {
                    iconType = jsonObject.i("iconType").h();
                }
                try {
                    object = new Notification(id, title, body, expiration, n, iconType);
                } catch(NullPointerException e) {
                    throw new h2_2("Missing required JSON field.");
                }
                break;
        }
        return object;
    }

    /**
     * Without a source, writing goes to the delegate; otherwise the value is cast to
     * DownloadProgress, built into a JSON object and passed to v6.k0_2.a with the writer.
     */
    @Override
    public final void c(a7.c_2 jsonWriter, final Object value) throws IOException {
        final EventSource source = this.source;
        if (source == null) {
            getDelegate().c(jsonWriter, value);
        } else {
            if (this.nullSafe && value == null) {
                jsonWriter.H();
            } else {
                Type type = this.typeToken.getType();
                DownloadProgress src = (DownloadProgress) value;
                j_2.e("src", src);
                j_2.e("typeOfSrc", type);
                j_2.e("context", this.context);
                t6.t_2 jsonObject = new t6.t_2();
                String s;
                // The kind's ordinal picks the event text: ordinal 2 writes "download", ordinal 5
                // "download-booklist", and any ordinal outside 0 to 6 writes an empty string.
                switch(EventKinds.ordinalOf(src.kind)) {
                    case 0:
                        s = "open";
                        break;
                    case 1:
                        s = "close";
                        break;
                    case 2:
                        s = "download";
                        break;
                    case 3:
                        s = "remove";
                        break;
                    case 4:
                        s = "authenticate";
                        break;
                    case 5:
                        s = "download-booklist";
                        break;
                    case 6:
                        s = "read";
                        break;
                    default:
                        s = "";
                }
                t6.u_2 event = new t6.u_2(s);
                v6.b0_2 map = jsonObject.f;
                map.put("event", event);
                // A null property becomes the JSON null value t6.s_2.f, so all five keys always
                // appear in the output.
                t6.r_2 tmp = src.date == null ? t6.s_2.f : new t6.u_2(src.date);
                if (tmp == null) tmp = t6.s_2.f;
                map.put("date", tmp);
                tmp = src.editionId == null ? t6.s_2.f : new t6.u_2(src.editionId);
                if (tmp == null) tmp = t6.s_2.f;
                map.put("editionId", tmp);
                tmp = src.page == null ? t6.s_2.f : new t6.u_2(src.page);
                if (tmp == null) tmp = t6.s_2.f;
                map.put("page", tmp);
                tmp = src.duration == null ? t6.s_2.f : new t6.u_2(src.duration);
                if (tmp == null) tmp = t6.s_2.f;
                map.put("duration", tmp);
                v6.k0_2.a(jsonObject, jsonWriter);
            }
        }
    }

    /**
     * Returning this when a source is set makes the unwrapping loop in EnumOrRuntimeTypeAdapter.c
     * stop at this adapter; without a source the loop moves on to the delegate.
     */
    @Override
    public final t6.c0_2 d() {
        return this.source != null ? this : this.getDelegate();
    }

    /**
     * Gets the delegate from gson.g with this adapter's factory and type token on first use and
     * reuses it afterwards; threads racing on the first call may each look it up, and the later
     * store wins.
     */
    public final t6.c0_2 getDelegate() {
        t6.c0_2 result;
        t6.c0_2 delegate = this.cachedDelegate;
        if (delegate != null) result = delegate;
        else {
            delegate = this.gson.g(this.factory, this.typeToken);
            this.cachedDelegate = delegate;
            result = delegate;
        }
        return result;
    }
}
