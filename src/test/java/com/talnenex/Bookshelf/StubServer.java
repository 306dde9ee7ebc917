package com.talnenex.Bookshelf;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the book API stand-in (stubs/server.py) once for the test run, on a free port of
 * 127.0.0.1, and points the app at it through the bookshelf.server setting.
 */
public final class StubServer {
    private static String url;

    private StubServer() {}

    public static synchronized String start() throws Exception {
        if (url == null) {
            ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server.py", "--port", "0")
                .redirectError(new File("target/stub-server.log"));
            Process process = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line = reader.readLine();
            url = line.substring(line.indexOf("http://"));
        }
        System.setProperty("bookshelf.server", url);
        return url;
    }
}
