package com.aldevel.mypsychic;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Robolectric runner that first starts the backend stand-in (stubs/server) once per JVM on a free loopback port and
 * points the app at it through the app's setting, the system property that ProductFlavor reads.
 */
public class BackendTestRunner extends RobolectricTestRunner {
    private static String url;

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        start();
    }

    public static synchronized String start() {
        if (url == null) {
            try {
                File dir = new File(System.getProperty("backend.dir", "stubs/server"));
                Process process = new ProcessBuilder("node", "server.js", "0").directory(dir)
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
                if (line == null || !line.startsWith("listening on ")) {
                    throw new IllegalStateException("backend stand-in did not start: " + line);
                }
                url = "http://127.0.0.1:" + line.substring("listening on ".length()).trim();
                System.setProperty("mypsychic.backend", url);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return url;
    }
}
