/*
 * Finds the current process name by reading the first line of /proc/<pid>/cmdline and keeps it in
 * a static field. The pid is also kept after the first call to Process.myPid.
 */
package app.util2;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import app.common.Checks;

public final class ProcessInfo {
    public static String processName;
    public static int pid;

    private ProcessInfo() {
    }

    public static String getProcessName() {
        String str = null;
        // A failed read leaves null in the cache, so the next call tries again.
        if (processName == null) {
            int currentPid = pid;
            if (currentPid == 0) {
                currentPid = android.os.Process.myPid();
                pid = currentPid;
            }
            // A non-positive pid skips the file and leaves the name null.
            if (currentPid > 0) {
                BufferedReader bufferedReader = null;
                try {
                    String path = "/proc/" + currentPid + "/cmdline";
                    // Opening the file counts as a disk read on this thread.
                    StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                    try {
                        bufferedReader = new BufferedReader(new FileReader(path));
                    } finally {
                        // The old policy is restored right after opening, so only the open runs
                        // under relaxed disk-read rules; readLine runs under the restored policy.
                        StrictMode.setThreadPolicy(policy);
                    }
                    String readLine = bufferedReader.readLine();
                    Checks.checkNotNull(readLine);
                    // trim removes the trailing NUL that ends cmdline, because trim strips
                    // characters at or below a space.
                    str = readLine.trim();
                } catch (IOException ignored) {
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            processName = str;
        }
        return processName;
    }
}
