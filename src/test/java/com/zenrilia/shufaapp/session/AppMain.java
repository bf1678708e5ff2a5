/*
 * Starts the stub server, runs the interactive AppSession through JUnit, prints each failure's
 * trace, then stops the server and exits with status 0 on success or 1 otherwise.
 */
package com.zenrilia.shufaapp.session;

import com.zenrilia.shufaapp.stubserver.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: starts the stub server and runs the app (AppSession) under Robolectric.
 */
public class AppMain {
    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(StubServer.portSetting());
        System.out.println("stub server: " + server.baseUrl());
        // Blocks until the session's command loop ends, on quit or at the end of standard input.
        Result result = JUnitCore.runClasses(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
