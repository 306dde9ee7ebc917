// Stand-in for Firebase Installations' entry value class, which no registry serves; only the members this code calls.
package entries;

public final class InstallationEntryImpl extends InstallationEntry {
    public String id;
    public String token;
    public long tokenCreatedAt;
    public long expiresIn;
}
