// Stand-in for Firebase Installations' persisted installation entry, which no registry serves; only the members this code calls.
package entries;

public class InstallationEntry {
    public int status() {
        return 0;
    }

    public int statusCode() {
        return 0;
    }

    public EntryBuilder toBuilder() {
        return new EntryBuilder();
    }
}
