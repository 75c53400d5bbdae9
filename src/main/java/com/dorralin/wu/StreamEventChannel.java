/*
 * Wraps a Flutter EventChannel so native code can push events whether or not Dart is listening.
 * The stream handler stores the sink on listen and clears it on cancel. success, error and
 * endOfStream forward to that sink and drop the call when there is none, so events sent before
 * Dart subscribes or after it cancels are lost.
 */
package com.dorralin.wu;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import kotlin.jvm.internal.Intrinsics;

public final class StreamEventChannel {
    /**
     * Non-null only between Dart's listen and cancel. It is replaced if Dart listens again.
     */
    private EventChannel.EventSink eventSink;
    private final EventChannel event;

    public StreamEventChannel(BinaryMessenger binaryMessenger, String channelName) {
        Intrinsics.checkNotNullParameter(binaryMessenger, "messenger");
        Intrinsics.checkNotNullParameter(channelName, "channelName");
        this.event = new EventChannel(binaryMessenger, channelName);
        // Keep the current sink while Dart listens, drop it when the stream is cancelled.
        this.event.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onCancel(Object arguments) {
                StreamEventChannel.this.eventSink = null;
            }

            @Override
            public void onListen(Object arguments, EventChannel.EventSink sink) {
                StreamEventChannel.this.eventSink = sink;
            }
        });
    }

    /**
     * A null event throws even when nobody is listening.
     */
    public final void success(Object event) {
        Intrinsics.checkNotNullParameter(event, "event");
        EventChannel.EventSink sink = this.eventSink;
        if (sink != null) {
            sink.success(event);
        }
    }

    public final void error(String code, String message, Object details) {
        Intrinsics.checkNotNullParameter(code, "code");
        EventChannel.EventSink sink = this.eventSink;
        if (sink != null) {
            sink.error(code, message, details);
        }
    }

    /**
     * The sink is kept after ending. Only Dart's cancel clears it.
     */
    public final void endOfStream() {
        EventChannel.EventSink sink = this.eventSink;
        if (sink != null) {
            sink.endOfStream();
        }
    }
}
