/*
 * Stand-in for WebViewClientProxyApi of Flutter's webview plug-in, which no registry here serves:
 * only the two clients and the static reportReceivedError that DelegatingRunnable calls. Each client
 * hands an error report to the main thread as a DelegatingRunnable; reportReceivedError then sends it
 * to Dart as one event on the client's event channel.
 */
package io.flutter.plugins.webviewflutter;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorralin.wu.DelegatingRunnable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Both clients here extend the plain WebViewClient through one shared base, unlike the plug-in,
 * whose WebViewClientCompatImpl extends androidx's WebViewClientCompat. Each report is sent as a
 * map on a named event channel, and a report that arrives while no one listens is dropped.
 */
public class WebViewClientProxyApi {

    abstract static class ErrorReportingClient extends WebViewClient {
        private final int kind;
        private EventChannel.EventSink sink;

        ErrorReportingClient(BinaryMessenger messenger, String channelName, int kind) {
            this.kind = kind;
            new EventChannel(messenger, channelName).setStreamHandler(new EventChannel.StreamHandler() {
                @Override
                public void onListen(Object arguments, EventChannel.EventSink events) {
                    sink = events;
                }

                @Override
                public void onCancel(Object arguments) {
                    sink = null;
                }
            });
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            new Handler(Looper.getMainLooper()).post(new DelegatingRunnable(this, view, errorCode, description, failingUrl, kind));
        }

        final void report(int errorCode, String description, String failingUrl) {
            if (sink != null) {
                Map<String, Object> event = new HashMap<>();
                event.put("errorCode", errorCode);
                event.put("description", description);
                event.put("failingUrl", failingUrl);
                sink.success(event);
            }
        }
    }

    public static class WebViewClientCompatImpl extends ErrorReportingClient {
        public WebViewClientCompatImpl(BinaryMessenger messenger, String channelName) {
            super(messenger, channelName, 1);
        }

        public static void reportReceivedError(WebViewClientCompatImpl client, WebView view, int errorCode, String description, String failingUrl) {
            client.report(errorCode, description, failingUrl);
        }
    }

    public static class WebViewClientImpl extends ErrorReportingClient {
        public WebViewClientImpl(BinaryMessenger messenger, String channelName) {
            super(messenger, channelName, 2);
        }

        public static void reportReceivedError(WebViewClientImpl client, WebView view, int errorCode, String description, String failingUrl) {
            client.report(errorCode, description, failingUrl);
        }
    }
}
