package com.ixvinix.myBook.start;

import org.junit.runner.notification.RunListener;

/**
 * The host's default handler for uncaught exceptions. Android's runtime installs one that reports
 * a crash of a worker thread; the test JVM has none, and Crashlytics' handler, finding none to hand
 * on to, ends the whole JVM. This one reports the crash as Android does, and the tests go on.
 */
public class HostCrashReporter extends RunListener {
    public HostCrashReporter() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace();
        });
        // The JDK's TLS classes are made ready once, before any test, as a phone's zygote preloads its own: made
        // first on a background thread (Crashlytics' settings call) while a test's security providers change,
        // they failed once and stayed unusable for the whole JVM.
        try {
            javax.net.ssl.SSLContext.getDefault().createSSLEngine();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
