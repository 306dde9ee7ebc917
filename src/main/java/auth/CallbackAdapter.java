/*
 * Adapts a download Callback to one of two roles chosen by mode. In mode 0, TokenRefresher and
 * RefreshResultHandler attach it to a request carrying an access token. It forwards every event to
 * the waiting call's callback until a 401 arrives, then drops the rejected token and puts the call
 * back into TokenRefresher.requestRefresh. In mode 1 it stores a library download for a
 * CachedLibraryReader: a 304 only updates the access date and reschedules caching, a success
 * records the ETag, and onComplete copies the body into place. NetworkFetcher.deliverResponse
 * calls it in the order onResponse, then onProgress for each chunk, then onComplete.
 */
package auth;

import android.content.SharedPreferences;

import app.api.ApiException;

import app.bookshelf.BookshelfController;
import app.bookshelf.BookshelfRefreshTask;
import app.bookshelf.LibraryObserver;
import app.bookshelf.ShelfView;

import app.catalog.CacheController;
import app.catalog.CacheOption;
import app.catalog.CachedLibraryReader;
import app.catalog.DetailsStore;
import app.catalog.PersistentDetails;

import app.net.Response;

import app.user.PersistentUserSession;

import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * In mode 0, wraps another {@link Callback} to intercept any responses related to authentication
 * issues. In mode 1, stores the library downloaded for a {@link CachedLibraryReader}.
 */
public final class CallbackAdapter implements Callback {
  /**
   * Fixed by the constructor, 0 for a token-carrying call and 1 for the library reader, and
   * selects the branch in every method; only these two constructors exist, so no other value
   * occurs.
   */
  public final int mode;
  // Mode 0: the waiting call. Mode 1: the reader.
  public final Object source;
  // Mode 0: the token refresher. Mode 1: the cache option.
  public final Object payload;

  /**
   * Whether the body now arriving should reach its destination: mode 0 starts true and turns false
   * on a 401, while mode 1 starts false and turns true only for a successful response that is not
   * a 304.
   */
  public boolean responseValid;
  // Mode 0: the access token sent with the request. Mode 1: the last ETag seen.
  public String etag;

  /**
   * etag here is the token put in the Authorization header, so a 401 can check whether the stored
   * token is still the rejected one.
   */
  public CallbackAdapter(TokenRefresher owner, TokenRefreshCall call, String etag) {
    mode = 0;
    this.payload = owner;
    this.source = call;
    this.etag = etag;
    responseValid = true;
  }

  /**
   * responseValid and etag keep their defaults (false, null) until onResponse sees a successful
   * response.
   */
  public CallbackAdapter(CachedLibraryReader reader, CacheOption option) {
    mode = 1;
    this.source = reader;
    this.payload = option;
  }

  @Override
  public final void onCancel() {
    // Mode 1 takes no action on cancellation.
    switch (mode) {
      case 0:
        ((TokenRefreshCall) source).callback.onCancel();
        break;
    }
  }

  @Override
  public final void onFailure(IOException e) {
    switch (mode) {
      case 0:
        ((TokenRefreshCall) source).callback.onFailure(e);
        break;
      default:
        // An ApiException ends the read without finishRead: observers are told, then reading is
        // cleared under the reader's lock.
        if (e instanceof ApiException) {
          CachedLibraryReader reader = (CachedLibraryReader) source;
          CacheController controller = reader.callback;
          for (LibraryObserver observer :
              (ArrayList<LibraryObserver>) controller.service.getObservers()) {
            BookshelfController bookshelfController = observer.controller;
            ShelfView view = bookshelfController.view;
            BookshelfActivity activity = (BookshelfActivity) view;
            // Each observer's activity gets a refresh task posted to the UI thread and is then
            // shown the authentication error.
            activity.runOnUiThread(new BookshelfRefreshTask(activity, 0));
            ShelfView currentView = bookshelfController.view;
            ((BookshelfActivity) currentView).showAuthenticationError();
          }

          synchronized (reader) {
            reader.reading = false;
          }
        } else {
          // Any other IOException ends the read through finishRead with the cache option.
          CachedLibraryReader.finishRead(
              (CachedLibraryReader) source, (CacheOption) payload, e);
        }
    }
  }

  @Override
  public final void onComplete(File file) {
    switch (mode) {
      case 0:
        // After a 401 the wrapped callback never sees the body; the file is deleted instead.
        if (responseValid) {
          ((TokenRefreshCall) source).callback.onComplete(file);
        } else {
          FileUtils.deleteQuietly(file);
        }
        break;
      default:
        {
          Object option = payload;

          // The temp file is copied over the library file, keeping its date, and saveResponse
          // records the ETag kept from onResponse; a copy failure goes to finishRead, and the temp
          // file is deleted in every case.
          try {
            if (responseValid) {
              File libraryFile = ((CachedLibraryReader) source).libraryFile;
              FileUtils.copyFile(file, libraryFile, true, StandardCopyOption.REPLACE_EXISTING);
              CachedLibraryReader.saveResponse(
                  (CachedLibraryReader) source, (CacheOption) option, etag);
            }
          } catch (IOException copyError) {
            CachedLibraryReader.finishRead(
                (CachedLibraryReader) source, (CacheOption) option, copyError);
          } finally {
            FileUtils.deleteQuietly(file);
          }
        }
    }
  }

  @Override
  public final boolean shouldProceed() {
    switch (mode) {
      default:
        // Mode 0 lets the wrapped callback choose between streaming to a file and a buffered
        // response; mode 1 always streams, so its body arrives through onComplete.
        return ((TokenRefreshCall) source).callback.shouldProceed();
      case 1:
        return true;
    }
  }

  @Override
  public final void onProgress(long contentLength, long bytesRead) {
    switch (mode) {
      case 0:
        // After a 401, progress of the discarded body is not reported.
        if (responseValid) {
          ((TokenRefreshCall) source).callback.onProgress(contentLength, bytesRead);
        }
        break;
    }
  }

  @Override
  public final void onResponse(Response response) {
    switch (mode) {
      default:
        // If we see Unauthorized, it means the token is expired. Fetching a new one will renew it.
        if (response.code == 401) {
          // Setting this first makes onProgress and onComplete drop this response's body. Clearing
          // delegate means a cancel during the refresh only sets the call's canceled flag.
          responseValid = false;
          TokenRefreshCall call = (TokenRefreshCall) source;
          call.delegate = null;

          final TokenRefresher owner = (TokenRefresher) payload;
          String accessToken = etag;
          PersistentUserSession session = (PersistentUserSession) owner.userSession;
          // Forget the rejected token unless another one has been stored meanwhile
          String storedToken =
              session.preferences.getString(
                  "com.talnenex.Bookshelf.user.PersistentUserSession.ACCESS_TOKEN", null);
          if (storedToken != null && storedToken.equals(accessToken)) {
            session.preferences.edit()
                .remove("com.talnenex.Bookshelf.user.PersistentUserSession.ACCESS_TOKEN")
                .apply();
          }
          String refreshToken =
              session.preferences.getString(
                  "com.talnenex.Bookshelf.user.PersistentUserSession.REFRESH_TOKEN", null);
          // The call rejoins the refresh queue when a refresh token is stored; otherwise it fails
          // with the same not-logged-in error TokenRefresher.enqueue uses.
          if (refreshToken != null) {
            owner.requestRefresh(call, refreshToken);
          } else {
            call.callback.onFailure(new ApiException(4, "User is not logged in."));
          }
        } else {
          ((TokenRefreshCall) source).callback.onResponse(response);
        }
        break;
      case 1:
        // A 304 means the cached library is still current. The access date becomes now, caching of
        // the existing library file is rescheduled and reading is cleared under the reader's lock.
        // responseValid stays false, so onComplete only deletes the downloaded body.
        if (response.code == 304) {
          CachedLibraryReader reader = (CachedLibraryReader) source;
          CacheOption option = (CacheOption) payload;
          DetailsStore details = reader.preferences;
          Date date = new Date();
          SharedPreferences.Editor editor = ((PersistentDetails) details).preferences.edit();
          long time = date.getTime();
          editor.putLong(PersistentDetails.ACCESS_DATE_KEY, time).apply();
          CacheController controller = reader.callback;
          File libraryFile = reader.libraryFile;
          controller.scheduleCache(option, libraryFile);
          synchronized (reader) {
            reader.reading = false;
          }
        } else {
          // Any other unsuccessful status ends the read with a generic IOException, and
          // responseValid stays false, so the body is discarded.
          if (!response.isSuccessful()) {
            CachedLibraryReader.finishRead(
                (CachedLibraryReader) source,
                (CacheOption) payload,
                new IOException("Unexpected response from server."));
            break;
          }

          responseValid = true;
          // extractHeaders lower-cases header names, hence the lookup of "etag"; an absent or
          // empty header keeps the previous ETag.
          String etagHeader = response.headers.getOrDefault("etag", "");
          if (etagHeader.length() != 0) {
            etag = etagHeader;
          }
        }
    }
  }
}
