// Stand-in for Firebase Installations' exception, which no registry serves; only the members this code calls.
package installations;

public final class InstallationException extends Exception {
}
