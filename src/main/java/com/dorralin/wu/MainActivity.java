/*
 * Connects the download and upload channel handlers to the Flutter engine and carries their events
 * back to Dart. configureFlutterEngine lets the base class set up first and then builds the two
 * managers. The managers report through sendEventMessage, and runPostedTask turns one report into
 * a map of code, data and message on the id's event channel.
 */
package com.dorralin.wu;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

/**
 * The start. Both managers share betterEvents and sendEventMessage, which hands every event to the
 * UI thread.
 */
public final class MainActivity extends FlutterActivity {
    /**
     * Keys are the ids Dart passes to init; runPostedTask reads the map only on the UI thread,
     * after the event has been posted.
     */
    private final Map<String, StreamEventChannel> betterEvents = new LinkedHashMap();
    private final Function4<String, Integer, String, String, Unit> sendEventMessage = new Function4<String, Integer, String, String, Unit>() {
        @Override
        public Unit invoke(String id, Integer code, String data, String message) {
            Intrinsics.checkNotNullParameter(id, "id");
            // code is unboxed here, so a null code throws on the calling thread; data and message
            // may be null, as in the download's pause event.
            MainActivity.this.runOnUiThread(new DelegatingRunnable(MainActivity.this, id, code.intValue(), data, message));
            return Unit.INSTANCE;
        }
    };

    @Override // io.flutter.embedding.android.FlutterActivity
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        super.configureFlutterEngine(flutterEngine);
        new DownloadManager(this, this.betterEvents, this.sendEventMessage).configureDownload(flutterEngine);
        new UploadManager(this, this.betterEvents, this.sendEventMessage).configureUpload(flutterEngine);
    }

    /**
     * Entry point for DelegatingRunnable with kind 0. Events for an id without a channel are dropped.
     */
    public static final void runPostedTask(MainActivity this$0, String id, int code, String data, String message) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(id, "$id");
        StreamEventChannel streamEventChannel = this$0.betterEvents.get(id);
        if (streamEventChannel != null) {
            // A null data or message stays in the map as a null entry, as in event(2, null,
            // "download pause").
            streamEventChannel.success(MapsKt.mapOf(new Pair("code", Integer.valueOf(code)), new Pair("data", data), new Pair("message", message)));
        }
    }
}
