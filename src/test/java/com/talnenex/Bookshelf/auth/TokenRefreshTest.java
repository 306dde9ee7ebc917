/*
 * Tests how the app's authenticated HTTP client handles tokens against the stub server, plus how
 * login statuses map to result codes. readUser queues one GET through the client and blocks until
 * the callback stores either a Response or an IOException in the shared outcome field. The two
 * token tests tamper with the stored session first and then check the result and what is left in
 * the session.
 */
package com.talnenex.Bookshelf.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talnenex.Bookshelf.StubServer;
import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.LoginSteps;

import app.api.ApiClient;
import app.api.ApiException;
import app.net.Response;
import app.user.PersistentUserSession;

import auth.HttpCallback;
import auth.HttpClient;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import results.ResultCodes;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
    /**
     * Holds the first callback result. It is never reset, so readUser waits properly only on its
     * first call in a test instance; JUnit creates a new instance for each test.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    /** GET /api/v1/user/ through the app's authenticated client; returns the Response or the IOException. */
    private Object readUser() {
        HttpClient client = (HttpClient) LoginSteps.component().authenticatedClientProvider.get();
        ApiClient api = (ApiClient) LoginSteps.component().config.get();
        // The callback can run off the test thread, which is why the result goes through an
        // AtomicReference.
        client.enqueue(api.requests.get("/api/v1/user/"), new HttpCallback() {
            @Override
            public void onResponse(Response response) {
                outcome.set(response);
            }

            @Override
            public void onFailure(IOException e) {
                outcome.set(e);
            }
        });
        Ui.waitUntil(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void aRejectedAccessTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
        StubServer.start();
        LoginSteps.logIn("reader", "reader-pass");
        // Overwrites the access token saved by the login, so the first request goes out with a
        // token the stub server is expected to refuse.
        LoginSteps.session().edit().putString(LoginSteps.ACCESS_TOKEN, "bogus").commit();

        Response response = (Response) readUser();

        assertEquals(200, response.code);
        assertTrue(response.bodyString().contains("\"reader\""));
        // The default is also "bogus", so this fails both when the token is unchanged and when the
        // key was removed.
        assertNotEquals("bogus", LoginSteps.session().getString(LoginSteps.ACCESS_TOKEN, "bogus"));
    }

    @Test
    public void aRefusedRefreshClearsTheSessionAndFailsWithCode4() throws Exception {
        StubServer.start();
        // No login here: only the two tokens are written, so the refresh is attempted with a
        // refresh token the server does not know.
        LoginSteps.session().edit()
            .putString(LoginSteps.ACCESS_TOKEN, "bogus")
            .putString(LoginSteps.REFRESH_TOKEN, "unknown")
            .commit();

        ApiException failure = (ApiException) readUser();

        assertEquals(4, failure.code);
        // The refused refresh must also have wiped the tokens from the session the component
        // provides.
        assertFalse(((PersistentUserSession) LoginSteps.component().userSessionProvider.get()).hasTokens());
    }

    @Test
    public void loginStatusesMapToResultCodes() {
        assertEquals(1, ResultCodes.codeOf("invalid_username"));
        assertEquals(2, ResultCodes.codeOf("invalid_password"));
        // An unknown status and the empty string both fall back to 0.
        assertEquals(0, ResultCodes.codeOf("bad_request"));
        assertEquals(0, ResultCodes.codeOf(""));
    }
}
