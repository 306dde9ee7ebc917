// Stand-in for androidx.profileinstaller's initializer (not a dependency), which no registry serves; only the members this code calls.
package androidx.profileinstaller;

public class ProfileInstallerInitializer {
}
