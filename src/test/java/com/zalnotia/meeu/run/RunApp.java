/*
 * Runs AppLauncher's launch method as one JUnit request, prints each failure's message and trace
 * to stderr, and exits 1 on any failure, else 0.
 */
package com.zalnotia.meeu.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Program entry point: starts the app's launcher Activity under Robolectric (see AppLauncher). */
public final class RunApp {
    public static void main(String[] args) {
        // Only an unset property defaults to false, so a value given at launch wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (args.length > 0) System.setProperty("app.activity", args[0]);
        Result r = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure f : r.getFailures()) {
            System.err.println("app failed: " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
