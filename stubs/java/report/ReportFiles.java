// Stand-in for Firebase Crashlytics' report file constants, which no registry serves; only the members this code calls.
package report;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class ReportFiles {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private ReportFiles() {
    }
}
