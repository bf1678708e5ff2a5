package com.zenrilia.shufaapp.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The stub server of the tests (one per JVM) and waiting for the app's requests. */
public final class Server {
    private static StubServer server;

    private Server() {
    }

    /**
     * The running server, reset to its data files; the app's logged-in user (kept by a singleton
     * across tests) is logged out, as the reset server no longer knows its token.
     */
    public static synchronized StubServer fresh() {
        try {
            if (server == null) {
                server = StubServer.start(StubServer.portSetting());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.reset();
        AppLoginUserManager.shareInstance().logout();
        // A new event bus: the screens of earlier tests are never destroyed, so they would still
        // answer this test's events (a login would sync the library once for each of them).
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits until the host shows a view with the given id or text. */
    public static void shows(AppHost host, String key) {
        await(() -> {
            host.settle();
            return host.find(key, 1) != null;
        });
    }
}
