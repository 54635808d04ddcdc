/*
 * Runs the test HTTP stub as a separate Java process and points the app's havadurumu.* endpoint
 * properties at it. The port is kept in a system property, so the process starts at most once per
 * JVM and later calls only rebind the addresses.
 */
package com.jalrira.cihan.havadurumu;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Starts stubs/ServisStub.java once per test JVM on a free port and points the app's settings at it. */
final class StubSunucu {
    private static final String PORT = "stub.port";

    /**
     * Starts the stub with the running JVM's own java binary, passing port 0, then blocks on the
     * stub's first output line, which must read "port N"; substring(5) keeps N. A stub that exits
     * without printing anything gives null and the exception.
     */
    static String baslat() throws Exception {
        if (System.getProperty(PORT) == null) {
            Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                    "stubs/ServisStub.java", "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            String satir = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            if (satir == null || !satir.startsWith("port "))
                throw new IllegalStateException("stub did not start: " + satir);
            System.setProperty(PORT, satir.substring(5));
        }
        // The addresses are rebound on every call, so a kapaliSunucu from an earlier test is
        // undone.
        adreslereBagla("http://127.0.0.1:" + System.getProperty(PORT));
        return "http://127.0.0.1:" + System.getProperty(PORT);
    }

    /** Points the app at a base address: the stub's, or one where nothing listens. */
    static void adreslereBagla(String taban) {
        System.setProperty("havadurumu.servis", taban + "/servis/");
        System.setProperty("havadurumu.hava", taban + "/hava/");
        System.setProperty("havadurumu.konum", taban + "/konum");
    }

    static void kapaliSunucu() throws Exception {
        int port;
        // The socket is held only long enough to learn a free port number; once it closes,
        // requests to that port are refused.
        try (java.net.ServerSocket bos = new java.net.ServerSocket(0)) {
            port = bos.getLocalPort();
        }
        adreslereBagla("http://127.0.0.1:" + port);
    }
}
