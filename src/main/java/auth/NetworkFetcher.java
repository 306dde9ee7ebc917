package auth;

import app.http.ApiRequest;
import app.http.Header;
import app.http.HttpHeaders;

import app.net.Response;

import app.tasks.ActionBarContext;

import c9.s_2;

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
import java.util.Objects;
import java.util.TreeMap;

import t8.c1_2;
import t8.f1_2;
import t8.g0_2;
import t8.g1_2;
import t8.k1_2;
import t8.n1_2;
import t8.o_2;
import t8.s0_2;
import t8.w0_2;
import t8.y0_2;
import t8.z0_2;

/** An {@link HttpClient} that runs requests through OkHttp. */
public final class NetworkFetcher implements HttpClient {

  public final c1_2 client;
  public final ActionBarContext tempFileConfig;

  static {
    new NetworkFetcherCompanion(0);
  }

  @Override
  public final Response getCachedResponse(ApiRequest request) {
    f1_2 builder = toRequest(request).j();
    // An empty Cache-Control string removes the header instead of sending it blank.
    o_2 cacheControl = o_2.o;
    String cacheControlValue = cacheControl.toString();
    if (cacheControlValue.length() == 0) {
      builder.d("Cache-Control");
    } else {
      builder.b("Cache-Control", cacheControlValue);
    }
    u5.b_2 okRequest = builder.a();

    Response cached = null;
    try {
      c1_2 client = this.client;
      k1_2 response = new x8.i_2(client, okRequest, false).e();
      // 504 is treated as no cached copy; any other status is buffered and returned.
      if (response.o != 504) {
        cached = readBufferedResponse(response);
      }
    } catch (IOException io) {
    }
    // An IOException also yields null, so callers cannot tell a miss from an error.
    return cached;
  }

  @Override
  public final DownloadCall enqueue(ApiRequest request, Callback callback) {
    u5.b_2 okRequest = toRequest(request);
    c1_2 client = this.client;
    x8.i_2 call = new x8.i_2(client, okRequest, false);
    CallbackDelegate delegate = new CallbackDelegate(call, callback, this);
    // A call may be started only once; a second start throws before anything is queued.
    if (!call.r.compareAndSet(false, true)) {
      throw new IllegalStateException("Already Executed");
    }
    call.s = s_2.b.g();
    g0_2 dispatcher = call.f.f;
    x8.f_2 asyncCall = new x8.f_2(call, delegate);
    // Queueing and host matching happen under the dispatcher lock, and c() runs only after it is
    // released.
    synchronized (dispatcher) {
      dispatcher.d.add(asyncCall);
      if (!call.n) {
        // Share state with a running, else a waiting, call to the same host
        String host = ((w0_2) call.g.b).d;
        x8.f_2 sameHost = null;
        Iterator running = dispatcher.e.iterator();
        while (running.hasNext()) {
          x8.f_2 candidate = (x8.f_2) running.next();
          if (Objects.equals(((w0_2) candidate.n.g.b).d, host)) {
            sameHost = candidate;
            break;
          }
        }
        // asyncCall is already in the ready queue, so this search finds at least itself, which
        // leaves g unchanged.
        if (sameHost == null) {
          Iterator ready = dispatcher.d.iterator();
          while (ready.hasNext()) {
            x8.f_2 candidate = (x8.f_2) ready.next();
            if (Objects.equals(((w0_2) candidate.n.g.b).d, host)) {
              sameHost = candidate;
              break;
            }
          }
        }
        if (sameHost != null) {
          asyncCall.g = sameHost.g;
        }
      }
    }
    dispatcher.c();
    return new CancelGuard(request, callback, call);
  }

  public NetworkFetcher(c1_2 client, ActionBarContext tempFileConfig) {
    super();
    this.client = client;
    this.tempFileConfig = tempFileConfig;
  }

  /**
   * Convert an application-specific {@link ApiRequest} into an OkHttp request. Methods other than
   * PUT, HEAD, POST, PATCH and DELETE are sent as GET.
   */
  public static u5.b_2 toRequest(ApiRequest request) {
    f1_2 builder = new f1_2();
    builder.e(request.url);

    HttpHeaders headers = request.headers;
    b5.k_2 headersBuilder = new b5.k_2();
    b5.l_2 values = headers.values;
    b5.e_2 entries = values.n;
    if (entries == null) {
      entries = values.d();
      values.n = entries;
    }
    for (Header header : (Iterable<Header>) entries) {
      headersBuilder.b(header.name, header.value);
    }
    b5.u_2 forRequest = headersBuilder.a();
    b5.m_2 forRequestEntries = forRequest.f;
    if (forRequestEntries == null) {
      forRequestEntries = forRequest.b();
      forRequest.f = forRequestEntries;
    }
    for (Map.Entry header : (Iterable<Map.Entry>) forRequestEntries) {
      builder.b((String) header.getKey(), (String) header.getValue());
    }

    String method = request.method;
    // Unknown methods become GET and lose their body; DELETE always sends u8.b_2.d rather than
    // request.body.
    switch (method) {
      case "PUT":
        builder.c("PUT", toRequestBody(request));
        break;
      case "HEAD":
        builder.c("HEAD", null);
        break;
      case "POST":
        builder.c("POST", toRequestBody(request));
        break;
      case "PATCH":
        builder.c("PATCH", toRequestBody(request));
        break;
      case "DELETE":
        builder.c("DELETE", u8.b_2.d);
        break;
      default:
        builder.c("GET", null);
        break;
    }

    return builder.a();
  }

  /**
   * Encode the request body with the charset of its content type. Without a usable charset, UTF-8
   * is used and added to the content type.
   */
  public static g1_2 toRequestBody(ApiRequest request) {
    String contentTypeHeader = request.headers.header("Content-type");
    z0_2 contentTypeWithCharset = null;
    z0_2 contentType = null;
    try {
      // An unparsable Content-type leaves contentType null, so the body goes out with the default
      // charset and no media type.
      contentType = y0_2.a(contentTypeHeader);
    } catch (IllegalArgumentException ignored) {
    }
    String body = request.body;
    Charset charset = i8.c_2.a;
    if (contentType != null) {
      // parameters alternates names and values, so only even indexes are compared; with
      // {"charset", "latin1"} the name matches at 0 and the value is read from 1.
      String[] parameters = contentType.b;
      int last = e5.b_2.l(0, parameters.length - 1, 2);
      String charsetName;
      search: {
        if (last >= 0) {
          int i = 0;
          while (true) {
            if (i8.r_2.e(parameters[i], "charset")) {
              i++;
              charsetName = parameters[i];
              break search;
            }
            if (i == last) {
              break;
            }
            i += 2;
          }
        }
        charsetName = null;
      }
      if (charsetName != null) {
        try {
          // forName throws IllegalArgumentException subclasses for bad or unsupported names, which
          // fall back like a missing charset.
          charset = Charset.forName(charsetName);
        } catch (IllegalArgumentException e) {
          charset = null;
        }
      } else {
        charset = null;
      }
      if (charset == null) {
        charset = i8.c_2.a;
        // If the rewritten type fails to parse, the body is sent with no media type.
        String withCharset = contentType + "; charset=utf-8";
        try {
          contentTypeWithCharset = y0_2.a(withCharset);
        } catch (IllegalArgumentException ignored) {
        }
        contentType = contentTypeWithCharset;
      }
    }

    byte[] bytes = body.getBytes(charset);
    int length = bytes.length;
    long size = bytes.length;
    long offset = 0;
    long byteCount = length;
    if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException();
    }
    return new g1_2(length, 0, contentType, bytes);
  }

  /** Convert an HTTP response into a {@link Response}, buffering the whole body. */
  public static Response readBufferedResponse(k1_2 response) throws IOException {
    HashMap headers = extractHeaders(response);
    n1_2 body = response.r;
    long length = body.a();
    // Bodies over Integer.MAX_VALUE bytes cannot fit in one array, so they fail before reading.
    if (length > 2147483647L) {
      throw new IOException("Cannot buffer entire body for content length: " + length);
    }
    h9.m_2 source = body.f();
    byte[] content;
    try {
      content = source.v();
    } catch (Throwable ex) {
      try {
        throw ex;
      } finally {
        e5.b_2.d(source, ex);
      }
    }
    e5.b_2.d(source, null);

    int readLength = content.length;
    // -1 means the length was unknown and skips the check; for example, Content-Length 100 with 90
    // bytes read throws.
    if (length != -1L && length != readLength) {
      throw new IOException(
          "Content-Length (" + length + ") and stream length (" + readLength + ") disagree");
    }
    return new Response(response.o, headers, content);
  }

  /**
   * If the callback proceeds, save the network response to a temporary file and call {@link
   * Callback#onComplete} when finished; otherwise pass it a buffered response.
   */
  public static final void deliverResponse(NetworkFetcher fetcher, Callback callback, k1_2 response)
      throws IOException {
    // The headers-only onResponse comes first so the callback can judge the status before progress
    // and completion arrive.
    if (callback.shouldProceed()) {
      HashMap headers = extractHeaders(response);
      Response data = new Response(response.o, headers);
      callback.onResponse(data);
      n1_2 body = response.r;
      InputStream ins = body.f().D();
      ActionBarContext config = fetcher.tempFileConfig;
      String prefix = (String) config.prefix;
      String suffix = (String) config.suffix;
      File file = File.createTempFile(prefix, suffix);
      FileOutputStream output = new FileOutputStream(file);
      long expectedResponseLength = body.a();
      byte[] buffer = new byte[8192];
      long readSoFar = 0L;
      try {
        while (true) {
          int read = ins.read(buffer);
          // read returns -1 at end of stream; 0 cannot occur with this non-empty buffer.
          if (read <= 0) {
            break;
          }
          output.write(buffer, 0, read);
          readSoFar += (long) read;
          callback.onProgress(expectedResponseLength, readSoFar);
        }
      } finally {
        output.close();
      }
      response.close();
      // The callback receives the temporary file and decides what happens to it.
      callback.onComplete(file);
      return;
    }
    Response buffered = readBufferedResponse(response);
    response.close();
    callback.onResponse(buffered);
  }

  /** Convert HTTP headers into a simple map of (lower-case header name -> first value). */
  public static HashMap extractHeaders(k1_2 response) {
    HashMap headers = new HashMap();
    s0_2 responseHeaders = response.q;
    Comparator comparator = String.CASE_INSENSITIVE_ORDER;
    TreeMap grouped = new TreeMap(comparator);
    int size = responseHeaders.size();

    for (int i = 0; i < size; i++) {
      String name = responseHeaders.d(i);
      // Locale.US keeps lower-casing independent of the device locale.
      String lowerName = name.toLowerCase(Locale.US);
      List values = (List) grouped.get(lowerName);
      if (values == null) {
        values = new ArrayList(2);
        grouped.put(lowerName, values);
      }
      values.add(responseHeaders.g(i));
    }

    for (Object item : grouped.entrySet()) {
      Map.Entry entry = (Map.Entry) item;
      // Only the first value per name is kept; for example, a second Set-Cookie header is dropped.
      headers.put((String) entry.getKey(), ((List) entry.getValue()).get(0));
    }

    return headers;
  }
}
