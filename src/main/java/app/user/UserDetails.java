/*
 * User details reduced to a readable and writable account type.
 */
package app.user;

public interface UserDetails {
    int getAccountType();

    void setAccountType(int accountType);
}
