// Stand-in for Firebase Installations' token timing constants, which no registry serves; only the members this code calls.
package installations;

public final class TokenManager {
    public static final long EXPIRY_BUFFER = 3600;
}
