package net.zentetor.zentetor.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * "Start the program": {@code mvn -q test-compile exec:exec} runs this. Robolectric only boots inside its
 * JUnit runner, so this runs {@link LaunchApp} (named so that surefire does not pick it up) with JUnitCore.
 */
public final class Main {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            // Traces go to stderr, so stdout holds only the launch log and the screen dump.
            System.err.println(failure.getTrace());
        }
        // The exit status tells the shell the result: 0 when the launch passed, 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
