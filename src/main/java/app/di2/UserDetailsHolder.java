/*
 * Pairs one UserDetails with the directory a store keeps its files in; UserModule and EventModule
 * each build their own.
 */
package app.di2;

import app.user.UserDetails;

import java.io.File;

public final class UserDetailsHolder {
    public final UserDetails userDetails;
    public final File directory;

    public UserDetailsHolder(UserDetails userDetails, File directory) {
        this.userDetails = userDetails;
        this.directory = directory;
    }
}
