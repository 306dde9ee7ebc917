/*
 * Stores the account type as a string in SharedPreferences and converts it to and from an integer
 * code. Codes 2, 3 and 4 correspond to "at-home", "schoolpace-student" and "schoolpace-user", and
 * anything else reads back as 1.
 */
package app.user;

import android.content.SharedPreferences;

import app.intrinsics.Intrinsics;

public final class PersistentUserDetails implements UserDetails {
    public final SharedPreferences preferences;

    static {
        new UserDetailsMarker(0);
    }

    public PersistentUserDetails(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter("preferences", preferences);
        this.preferences = preferences;
    }

    @Override // app.user.UserDetails
    public final int getAccountType() {
        String accountType = this.preferences.getString("com.talnenex.Bookshelf.user.PersistentUserDetails.ACCOUNT_TYPE", null);
        if (accountType != null) {
            // The hash narrows the choice and equals confirms it, so a different string with a
            // colliding hash still falls through to 1.
            int hashCode = accountType.hashCode();
            if (hashCode != -740707783) {
                if (hashCode != -300792239) {
                    if (hashCode == 963236341 && accountType.equals("schoolpace-student")) {
                        return 3;
                    }
                } else if (accountType.equals("schoolpace-user")) {
                    return 4;
                }
            } else if (accountType.equals("at-home")) {
                return 2;
            }
        }
        // A missing key and an unrecognised string both give 1.
        return 1;
    }

    @Override // app.user.UserDetails
    public final void setAccountType(int i) {
        // Any other code, including 1, stores null, which SharedPreferences treats as removing the
        // key, so the value reads back as 1.
        SharedPreferences.Editor editor = this.preferences.edit().putString("com.talnenex.Bookshelf.user.PersistentUserDetails.ACCOUNT_TYPE", i != 2 ? i != 3 ? i != 4 ? null : "schoolpace-user" : "schoolpace-student" : "at-home");
        // apply writes to disk asynchronously, but getAccountType sees the new value at once.
        editor.apply();
    }
}
