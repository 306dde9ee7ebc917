/*
 * Loads and saves one user's reading preferences as JSON in a per-user file. loadPreferences reads
 * and parses the file with Gson only while nothing is loaded yet, and falls back to a default
 * UserPreferences if reading fails. saveAsync queues a task on a single-thread executor, so saves
 * run one at a time. preferencesFile builds the file name from the URL-encoded stored user name,
 * inside the holder's directory.
 */
package app.user;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.di2.UserDetailsHolder;
import app.intrinsics.Intrinsics;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import androidx.activity.MultiTaskRunnable;
import app.text.Strings;

import org.apache.commons.io.FileUtils;

public final class JsonUserPreferences implements UserPreferencesStore {
    public UserPreferences preferences;
    public final UserDetailsHolder session;

    public final Executor executor;

    public JsonUserPreferences(UserDetailsHolder holder) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Intrinsics.checkNotNullExpressionValue("newSingleThreadExecutor()", executorService);
        this.session = holder;
        this.executor = executorService;
    }

    public final File preferencesFile() {
        UserDetailsHolder userDetailsHolder = this.session;
        String username = ((PersistentUserDetails) userDetailsHolder.userDetails).preferences.getString("com.talnenex.Bookshelf.user.PersistentUserDetails.USERNAME", "");
        Intrinsics.checkNotNull(username);
        // Falls back to the raw user name if encoding fails.
        String value = username;
        try {
            value = URLEncoder.encode(username, "UTF-8");
        } catch (UnsupportedEncodingException ignored) { }
        return new File(userDetailsHolder.directory, Strings.concat("user-preferences-", value, ".json"));
    }

    public final void loadPreferences() {
        // Once loaded, the in-memory object is kept instead of rereading the file, so changes made
        // since the load are not replaced.
        if (this.preferences != null) {
            return;
        }

        String data;
        try {
            // readFileToString without a charset decodes with the platform default encoding.
            data = FileUtils.readFileToString(this.preferencesFile());
            Intrinsics.checkNotNullExpressionValue("readFileToString(file, \"UTF-8\")", data);
        } catch (IOException ignored) {
            // A missing or unreadable file produces defaults, with highlighting on and every
            // number at zero.
            this.preferences = new UserPreferences();
            return;
        }

        // Gson parse errors are unchecked and not caught here, so malformed JSON propagates out of
        // this method.
        this.preferences = (UserPreferences) Primitives.wrap(UserPreferences.class).cast(new Gson().fromJson(data, TypeToken.get(UserPreferences.class)));
    }

    public final void saveAsync() {
        this.executor.execute(new MultiTaskRunnable(10, this));
    }
}
