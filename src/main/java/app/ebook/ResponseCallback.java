/*
 * Handles HTTP results for two kinds of request, chosen by kind. Kind 0 sends book bytes to a
 * BookBytesHandler together with the Book payload. Every other kind parses a JSON object of user
 * details into the stored preferences of the payload's user details, then tells the
 * CallbackHolder's listener of success or error. target and payload are cast on each call, so each
 * must match its kind.
 */
package app.ebook;

import app.catalog.Book;
import app.user.PersistentUserDetails;
import app.user.UserDependencies;
import app.user.UserDetails;

import auth.HttpCallback;

import callback.CallbackHolder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.net.Response;

import java.io.IOException;
import java.util.Map;

public final class ResponseCallback extends HttpCallback {

    /**
     * 0 marks a book download; any other value marks a user details request.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * No argument is checked, so a mismatch between kind and the target or payload type shows up
     * only as a ClassCastException when a result arrives.
     */
    public ResponseCallback (Object target, int kind, Object payload) {
        super();

        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onFailure (IOException e) {
        switch (kind) {
            case 0:
                // A failed book download is ignored; no listener is told.
                break;
            default:
                ((CallbackHolder) target).listener.onError();
                break;
        }
    }

    @Override
    public void onResponse (Response response) {
        switch (kind) {
            // Non-success responses are dropped without telling any listener.
            case 0 -> {
                // Hand the downloaded book bytes to the handler, unless the content was not modified.
                if (response.isSuccessful() && response.code != 304) {
                    ((BookBytesHandler) target).deliverBytes((byte[]) response.body, (Book) payload);
                }
            }
            default -> {
                // Persist the user details to the shared preferences store.
                if (!response.isSuccessful()) {
                    ((CallbackHolder) target).listener.onError();
                    new IOException("Unexpected response");
                } else {
                    Map<String, Object> details;

                    try {
                        String body = response.bodyString();
                        // Gson reads the whole body into a map; malformed JSON raises
                        // JsonSyntaxException, which is reported to the listener as an error.
                        details = new Gson().fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
                        // An empty body parses to null and is refused like an unparsable one.
                        if (details == null) throw new JsonSyntaxException("Empty response");
                    } catch (JsonSyntaxException e) {
                        ((CallbackHolder) target).listener.onError();
                        new IOException("Unable to parse response");
                        return;
                    }

                    // payload must be a UserDependencies whose userDetails is a
                    // PersistentUserDetails.
                    UserDependencies reader = (UserDependencies) payload;
                    UserDetails userDetails = reader.userDetails;

                    // Each key is written only when it is present and non-null, so absent keys
                    // keep their stored values; apply commits each edit asynchronously.
                    if (details.get("accountKey") != null) {
                        String accountKey = (String) details.get("accountKey");
                        ((PersistentUserDetails) userDetails).preferences.edit()
                            .putString("com.talnenex.Bookshelf.user.PersistentUserDetails.ACCOUNT_KEY",
                                accountKey == null ? "" : accountKey)
                            .apply();
                    }

                    if (details.get("username") != null) {
                        String username = (String) details.get("username");
                        ((PersistentUserDetails) userDetails).preferences.edit()
                            .putString("com.talnenex.Bookshelf.user.PersistentUserDetails.USERNAME",
                                username != null ? username : "")
                            .apply();
                    }

                    // Example: "athome" stores 2 and "schoolpace-user" stores 4, while a number or
                    // an unknown name such as "teacher" stores 1.
                    if (details.get("accountType") != null) {
                        Object accountTypeValue = details.get("accountType");
                        String accountTypeName = accountTypeValue instanceof String ? (String) accountTypeValue : null;

                        // Unknown or missing account types map to 1.
                        int accountType = 1;
                        if (accountTypeName != null) {
                            switch (accountTypeName) {
                                case "athome" -> accountType = 2;
                                case "schoolpace-student" -> accountType = 3;
                                case "schoolpace-user" -> accountType = 4;
                                default -> {
                                }
                            }
                        }

                        ((PersistentUserDetails) userDetails).setAccountType(accountType);
                    }

                    ((CallbackHolder) target).listener.onSuccess();
                }
            }
        }
    }
}
