package com.dorralin.wu;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oss.OssStandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launches MainActivity against the OSS stand-in on 127.0.0.1; the engine's messenger plays Dart.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    protected File ossRoot;
    protected OssStandInServer server;
    protected BinaryMessenger dart;

    @Before
    public void launch() throws IOException {
        ossRoot = folder.newFolder("oss");
        server = new OssStandInServer(ossRoot);
        System.setProperty("oss.endpoint", server.endpoint());
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Calls a method with arguments given as key, value, key, value... */
    protected BinaryMessenger.Reply call(String channel, String method, String... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return dart.invokeMethod(channel, method, arguments);
    }

    /** Calls "init" with the id, checks its reply and listens on the id's event channel. */
    protected BinaryMessenger.Listener init(String channel, String id) {
        assertEquals(reply(0, "success"), call(channel, "init", "id", id).result);
        return dart.listen(channel + ".events." + id);
    }

    /** Runs the main looper until the listener has count events, for ten seconds at most. */
    protected static void await(BinaryMessenger.Listener listener, int count) throws InterruptedException {
        await(listener, count, 10_000);
    }

    /** Runs the main looper until the listener has count events, for millis at most. */
    protected static void await(BinaryMessenger.Listener listener, int count, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (listener.events.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static Map<String, Object> reply(int code, String message) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    protected static Map<String, Object> event(int code, Object data, String message) {
        Map<String, Object> event = reply(code, message);
        event.put("data", data);
        return event;
    }
}
