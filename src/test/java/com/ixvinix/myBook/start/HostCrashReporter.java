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
    }
}
