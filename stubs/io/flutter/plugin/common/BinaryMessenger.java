/*
 * Stand-in for the Flutter engine's BinaryMessenger: the Flutter engine is a host program that no
 * registry here serves. Channels are found by name and messages are plain Java objects, with no
 * codec. The same class plays Dart's part: invokeMethod and listen.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    /** Dart calls a method on the named channel; a channel without a handler answers notImplemented. */
    public Reply invokeMethod(String channel, String method, Map<String, ?> arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** Dart listens on the named event channel; the returned sink collects what the platform sends. */
    public Listener listen(String channel) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("no event channel " + channel);
        }
        Listener listener = new Listener();
        handler.onListen(null, listener);
        return listener;
    }

    /** The reply that Dart gets for one method call. */
    public static final class Reply implements MethodChannel.Result {
        public Object result;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            this.result = result;
        }

        @Override
        public void notImplemented() {
            this.notImplemented = true;
        }

        @Override
        public String toString() {
            return notImplemented ? "notImplemented" : String.valueOf(result);
        }
    }

    /** Dart's side of one event stream. */
    public static final class Listener implements EventChannel.EventSink {
        public final List<Object> events = new ArrayList<>();
        public final List<String> errors = new ArrayList<>();
        public boolean ended;

        @Override
        public void success(Object event) {
            events.add(event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            errors.add(errorCode);
        }

        @Override
        public void endOfStream() {
            ended = true;
        }
    }
}
