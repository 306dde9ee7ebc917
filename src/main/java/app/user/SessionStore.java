/*
 * A session store queried only for whether it holds tokens.
 */
package app.user;

public interface SessionStore {
    boolean hasTokens();
}
