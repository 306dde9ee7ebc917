// Stand-in for Firebase Installations' entry builder, which no registry serves; only the members this code calls.
package entries;

public final class EntryBuilder {
    public String id;

    public void setStatus(int status) {
    }

    public InstallationEntry build() {
        return new InstallationEntryImpl();
    }
}
