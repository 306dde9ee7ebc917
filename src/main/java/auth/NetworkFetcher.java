/*
 * Runs ApiRequests through an OkHttpClient in two ways. getCachedResponse forces a cache-only
 * answer and buffers it, returning null on a cache miss or an IOException. enqueue starts an
 * asynchronous call whose result CallbackDelegate hands to deliverResponse. That method either
 * streams the body to a temp file with progress reports or buffers it, as the callback's
 * shouldProceed decides. toRequest and toRequestBody translate method, headers and body, and
 * extractHeaders flattens response headers into a lower-case-name map used by both response paths.
 */
package auth;

import app.http.ApiRequest;
import app.http.Header;
import app.http.HttpHeaders;

import app.net.Response;

import app.di2.ModuleConstructorHelper;
import app.tasks.ActionBarContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

/** An {@link HttpClient} that runs requests through OkHttp. */
public final class NetworkFetcher implements HttpClient {

  public final OkHttpClient client;
  /**
   * Supplies the prefix and suffix, cast to String, for the temp files that hold streamed bodies.
   */
  public final ActionBarContext tempFileConfig;

  static {
    new ModuleConstructorHelper(0);
  }

  @Override
  public final Response getCachedResponse(ApiRequest request) {
    Request.Builder builder = toRequest(request).newBuilder();
    CacheControl cacheControl = CacheControl.FORCE_CACHE;
    String cacheControlValue = cacheControl.toString();
    // An empty directive string removes the header instead of sending it blank; otherwise it
    // replaces any Cache-Control already on the request.
    if (cacheControlValue.length() == 0) {
      builder.removeHeader("Cache-Control");
    } else {
      builder.header("Cache-Control", cacheControlValue);
    }
    Request okRequest = builder.build();

    Response cached = null;
    try {
      okhttp3.Response response = client.newCall(okRequest).execute();
      // OkHttp answers a forced-cache request it cannot serve from cache with 504, so that code
      // counts as a miss.
      if (response.code() != 504) {
        cached = readBufferedResponse(response);
      }
    } catch (IOException io) {
    }
    return cached;
  }

  @Override
  public final DownloadCall enqueue(ApiRequest request, Callback callback) {
    Call call = client.newCall(toRequest(request));
    // OkHttp calls CallbackDelegate on its dispatcher thread, and the CancelGuard returned here
    // cancels the same Call.
    call.enqueue(new CallbackDelegate(call, callback, this));
    return new CancelGuard(request, callback, call);
  }

  public NetworkFetcher(OkHttpClient client, ActionBarContext tempFileConfig) {
    super();
    this.client = client;
    this.tempFileConfig = tempFileConfig;
  }

  /**
   * Convert an application-specific {@link ApiRequest} into an OkHttp request. Methods other than
   * PUT, HEAD, POST, PATCH and DELETE are sent as GET.
   */
  public static Request toRequest(ApiRequest request) {
    Request.Builder builder = new Request.Builder();
    builder.url(request.url);

    HttpHeaders headers = request.headers;
    // header() replaces earlier values, so a name repeated in the request keeps only its last
    // value.
    for (Header header : headers.values) {
      builder.header(header.name, header.value);
    }

    String method = request.method;
    // Unknown methods become GET and lose their body; DELETE always sends an empty body rather than
    // request.body.
    switch (method) {
      case "PUT":
        builder.method("PUT", toRequestBody(request));
        break;
      case "HEAD":
        builder.method("HEAD", null);
        break;
      case "POST":
        builder.method("POST", toRequestBody(request));
        break;
      case "PATCH":
        builder.method("PATCH", toRequestBody(request));
        break;
      case "DELETE":
        builder.method("DELETE", Util.EMPTY_REQUEST);
        break;
      default:
        builder.method("GET", null);
        break;
    }

    return builder.build();
  }

  /**
   * Encode the request body with the charset of its content type. Without a usable charset, UTF-8
   * is used and added to the content type.
   */
  public static RequestBody toRequestBody(ApiRequest request) {
    String contentTypeHeader = request.headers.header("Content-type");
    MediaType contentTypeWithCharset = null;
    MediaType contentType = null;
    try {
      // An unparsable content type leaves contentType null, so the body is encoded as UTF-8 and
      // sent without a content type.
      contentType = MediaType.get(contentTypeHeader);
    } catch (IllegalArgumentException ignored) {
    }
    String body = request.body;
    Charset charset = Charsets.UTF_8;
    if (contentType != null) {
      String charsetName = contentType.parameter("charset");
      if (charsetName != null) {
        try {
          charset = Charset.forName(charsetName);
        } catch (IllegalArgumentException e) {
          charset = null;
        }
      } else {
        charset = null;
      }
      if (charset == null) {
        charset = Charsets.UTF_8;
        // Example: "application/json" has no charset, so the body is encoded as UTF-8 and sent as
        // "application/json; charset=utf-8".
        String withCharset = contentType + "; charset=utf-8";
        try {
          contentTypeWithCharset = MediaType.get(withCharset);
        } catch (IllegalArgumentException ignored) {
        }
        // If the amended type does not parse, the body goes out with no content type.
        contentType = contentTypeWithCharset;
      }
    }

    byte[] bytes = body.getBytes(charset);
    return RequestBody.create(bytes, contentType);
  }

  /** Convert an HTTP response into a {@link Response}, buffering the whole body. */
  public static Response readBufferedResponse(okhttp3.Response response) throws IOException {
    HashMap headers = extractHeaders(response);
    ResponseBody body = response.body();
    long length = body.contentLength();
    // contentLength is -1 when unknown, so only a declared length above Integer.MAX_VALUE is
    // refused before reading.
    if (length > Integer.MAX_VALUE) {
      throw new IOException("Cannot buffer entire body for content length: " + length);
    }
    BufferedSource source = body.source();
    byte[] content;
    try {
      // The source is closed on both paths; on failure closeFinally adds any close error to the
      // original exception, which is rethrown.
      content = source.readByteArray();
    } catch (Throwable ex) {
      try {
        throw ex;
      } finally {
        CloseableKt.closeFinally(source, ex);
      }
    }
    CloseableKt.closeFinally(source, null);

    int readLength = content.length;
    // Example: Content-Length 100 with 90 bytes read throws, while an unknown length (-1) skips
    // the check.
    if (length != -1L && length != readLength) {
      throw new IOException(
          "Content-Length (" + length + ") and stream length (" + readLength + ") disagree");
    }
    return new Response(response.code(), headers, content);
  }

  /**
   * If the callback proceeds, save the network response to a temporary file and call {@link
   * Callback#onComplete} when finished; otherwise pass it a buffered response.
   */
  public static final void deliverResponse(NetworkFetcher fetcher, Callback callback, okhttp3.Response response)
      throws IOException {
    if (callback.shouldProceed()) {
      HashMap headers = extractHeaders(response);
      Response data = new Response(response.code(), headers);
      // onResponse gets only code and headers before any byte is read, so a callback can mark the
      // body unwanted (as CallbackAdapter does on a 401) while it is still downloaded.
      callback.onResponse(data);
      ResponseBody body = response.body();
      InputStream ins = body.byteStream();
      ActionBarContext config = fetcher.tempFileConfig;
      String prefix = (String) config.prefix;
      String suffix = (String) config.suffix;
      File file = File.createTempFile(prefix, suffix);
      FileOutputStream output = new FileOutputStream(file);
      // A -1 here, for an unknown length, is passed unchanged to every onProgress call.
      long expectedResponseLength = body.contentLength();
      byte[] buffer = new byte[8192];
      long readSoFar = 0L;
      try {
        while (true) {
          int read = ins.read(buffer);
          // read returns -1 at end of stream; a 0 also ends the loop.
          if (read <= 0) {
            break;
          }
          output.write(buffer, 0, read);
          readSoFar += (long) read;
          callback.onProgress(expectedResponseLength, readSoFar);
        }
      } catch (IOException e) {
        // A read or write failure closes the response and deletes the partial file before
        // rethrowing; CallbackDelegate then reports it through onFailure unless the call was
        // canceled.
        response.close();
        file.delete();
        throw e;
      } finally {
        output.close();
      }
      // The response is closed before onComplete, and the temp file is left to the callback, which
      // CallbackAdapter deletes when done.
      response.close();
      callback.onComplete(file);
      return;
    }
    // Without proceeding, the whole body is buffered and delivered through onResponse alone, with
    // no onProgress or onComplete.
    Response buffered = readBufferedResponse(response);
    response.close();
    callback.onResponse(buffered);
  }

  /** Convert HTTP headers into a simple map of (lower-case header name -> first value). */
  public static HashMap extractHeaders(okhttp3.Response response) {
    HashMap headers = new HashMap();
    Headers responseHeaders = response.headers();
    Comparator comparator = String.CASE_INSENSITIVE_ORDER;
    TreeMap grouped = new TreeMap(comparator);
    int size = responseHeaders.size();

    // Example: "ETag: a" then "etag: b" are grouped under "etag" as [a, b], and the map keeps "a".
    for (int i = 0; i < size; i++) {
      String name = responseHeaders.name(i);
      String lowerName = name.toLowerCase(Locale.US);
      List values = (List) grouped.get(lowerName);
      if (values == null) {
        values = new ArrayList(2);
        grouped.put(lowerName, values);
      }
      values.add(responseHeaders.value(i));
    }

    for (Object item : grouped.entrySet()) {
      Map.Entry entry = (Map.Entry) item;
      headers.put((String) entry.getKey(), ((List) entry.getValue()).get(0));
    }

    return headers;
  }
}
