/*
 * Checks that both web view clients send an error they receive to Dart as a map of errorCode,
 * description and failingUrl, each on the channel name it was given. The reports are posted to the
 * main looper, so nothing arrives until the looper is idled.
 */
package com.dorralin.wu;

import android.os.Looper;
import android.webkit.WebView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewClientTest extends AppTestBase {
    /**
     * Builds the map a client is expected to send for one error.
     */
    private static Map<String, Object> report(int errorCode, String description, String failingUrl) {
        Map<String, Object> report = new HashMap<>();
        report.put("errorCode", errorCode);
        report.put("description", description);
        report.put("failingUrl", failingUrl);
        return report;
    }

    @Test
    public void bothClientsPassTheirErrorReportToDartOnTheMainLooper() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // Each client gets its own channel name, so the two reports can't be mixed up.
        WebViewClientProxyApi.WebViewClientCompatImpl compat = new WebViewClientProxyApi.WebViewClientCompatImpl(dart, "webview.errors.compat");
        WebViewClientProxyApi.WebViewClientImpl plain = new WebViewClientProxyApi.WebViewClientImpl(dart, "webview.errors");
        // Listening after the clients are built, because listen throws for a name that has no
        // handler registered.
        BinaryMessenger.Listener compatErrors = dart.listen("webview.errors.compat");
        BinaryMessenger.Listener plainErrors = dart.listen("webview.errors");

        compat.onReceivedError(view, -2, "host lookup", "https://a.example/");
        plain.onReceivedError(view, -6, "connect", "https://b.example/");
        // Nothing has arrived yet: the clients post their reports to the main looper instead of
        // sending them at once.
        assertTrue(compatErrors.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(report(-2, "host lookup", "https://a.example/")), compatErrors.events);
        assertEquals(Collections.singletonList(report(-6, "connect", "https://b.example/")), plainErrors.events);
    }
}
