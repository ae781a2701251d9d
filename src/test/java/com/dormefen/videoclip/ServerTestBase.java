package com.dormefen.videoclip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stub server that the app's network code is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("videoclip.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("videoclip.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds, so that the server's replies get delivered. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity launchNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }
}
