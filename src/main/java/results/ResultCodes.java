package results;

/** Maps a login status to its result code: 1 bad username, 2 bad password, 0 anything else. */
public final class ResultCodes {
    private ResultCodes() {}

    public static int codeOf(String status) {
        if ("invalid_username".equals(status)) {
            return 1;
        }
        if ("invalid_password".equals(status)) {
            return 2;
        }
        return 0;
    }
}
