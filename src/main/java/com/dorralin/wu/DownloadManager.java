/*
 * Serves the "com.aliyun.download" method channel. configureDownload installs a handler that ends
 * in configureDownload$lambda$0, which matches the method name first by hash and then by equals.
 * "init" registers a per-id StreamEventChannel in the shared betterEvents map and creates the
 * single AliyunDownloader on its first call. "initOSSClient", "stop" and "dispose" all need that
 * downloader. Downloader callbacks reach sendEventMessage through
 * DownloadManager$configureDownload$1$1, keyed by currentDownloadId, which initOSSClient sets.
 */
package com.dorralin.wu;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function4;

import kotlin.collections.MapsKt;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadManager {
    /**
     * Event channels keyed by download id, held by reference from the constructor argument. init
     * adds entries, and stop and dispose end and remove them.
     */
    private final Map<String, StreamEventChannel> betterEvents;
    private final Context context;
    /**
     * Created by the first init. Until then it is null, and initOSSClient, stop and dispose throw.
     */
    private AliyunDownloader downloader;
    /**
     * Id that delegate callbacks report under. It is empty until initOSSClient sets it, and a
     * missing id argument becomes "main".
     */
    String currentDownloadId = "";
    private MethodChannel downloadMethod;
    /**
     * True until the first init. Later inits still register event channels but reuse the same
     * downloader.
     */
    private boolean initDownload = true;
    /**
     * Invoked with the id, a status code, a payload and a message for each downloader event.
     */
    final Function4 sendEventMessage;

    public DownloadManager(Context context, Map<String, StreamEventChannel> betterEvents, Function4 sendEventMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(betterEvents, "betterEvents");
        Intrinsics.checkNotNullParameter(sendEventMessage, "sendEventMessage");
        this.context = context;
        this.betterEvents = betterEvents;
        this.sendEventMessage = sendEventMessage;
    }

    /**
     * Entry point used by DelegatingMethodCallHandler with kind 0.
     */
    public static void dispatchMethodCall(DownloadManager downloadManager, FlutterEngine flutterEngine, MethodCall methodCall, MethodChannel.Result result) {
        configureDownload$lambda$0(downloadManager, flutterEngine, methodCall, result);
    }

    private static final void configureDownload$lambda$0(DownloadManager downloadManager, FlutterEngine flutterEngine, MethodCall methodCall, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(downloadManager, "this$0");
        Intrinsics.checkNotNullParameter(flutterEngine, "$flutterEngine");
        Intrinsics.checkNotNullParameter(methodCall, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        String method = methodCall.method;
        if (method != null) {
            // The hash only narrows the choice, and equals confirms it. For example, "init" hashes
            // to 3237136, while another name with the same hash fails equals and breaks out to
            // notImplemented.
            switch (method.hashCode()) {
                case -211537782:
                    if (method.equals("initOSSClient")) {
                        String urls = methodCall.argument("urls");
                        // A missing or unparsable urls argument gives an empty list rather than an
                        // error.
                        List<String> yiCaiList = OSSBasicInfoKt.toYiCaiList(urls == null ? "" : urls);
                        String bucketName = methodCall.argument("bucketName");
                        if (bucketName == null) {
                            bucketName = "";
                        }
                        String folderPath = methodCall.argument("folderPath");
                        if (folderPath == null) {
                            folderPath = "";
                        }
                        String id = methodCall.argument("id");
                        downloadManager.currentDownloadId = id != null ? id : "main";
                        // If "init" never ran, the next lines throw before any reply, so Dart
                        // sees the error and no "start".
                        AliyunDownloader downloader = downloadManager.downloader;
                        if (downloader == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("downloader");
                            throw null;
                        }
                        // The reply "start" is sent before initOSSClient runs, so its outcome
                        // reaches Dart only as events.
                        result.success(MapsKt.mapOf(new Pair("code", 0), new Pair("message", "start")));
                        downloader.initOSSClient(yiCaiList, bucketName, folderPath);
                        return;
                    }
                    break;
                case 3237136:
                    if (method.equals("init")) {
                        try {
                            String id = methodCall.argument("id");
                            if (id == null) {
                                id = "main";
                            }
                            BinaryMessenger binaryMessenger = flutterEngine.getDartExecutor().getBinaryMessenger();
                            Intrinsics.checkNotNullExpressionValue(binaryMessenger, "flutterEngine.dartExecutor.binaryMessenger");
                            // Each id gets its own channel, so id "a1" listens on
                            // "com.aliyun.download.events.a1". A repeated id replaces the map
                            // entry without ending the previous channel.
                            downloadManager.betterEvents.put(id, new StreamEventChannel(binaryMessenger, "com.aliyun.download.events.".concat(id)));
                            if (downloadManager.initDownload) {
                                downloadManager.initDownload = false;
                                downloadManager.downloader = new AliyunDownloader(downloadManager.context, new DownloadManager$configureDownload$1$1(downloadManager));
                            }
                            result.success(MapsKt.mapOf(new Pair("code", 0), new Pair("message", "success")));
                            return;
                        } catch (Exception e) {
                            // Any exception during registration comes back as code 1 in a normal
                            // reply, not as a channel error.
                            result.success(MapsKt.mapOf(new Pair("code", 1), new Pair("message", "init error")));
                            return;
                        }
                    }
                    break;
                case 3540994:
                    if (method.equals("stop")) {
                        AliyunDownloader downloader = downloadManager.downloader;
                        if (downloader == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("downloader");
                            throw null;
                        }
                        // stop destroys the downloader, while dispose only cancels its task. Both
                        // then reply, end the id's stream and drop its entry.
                        downloader.destroy();
                        String id = methodCall.argument("id");
                        if (id == null) {
                            id = "main";
                        }
                        result.success(MapsKt.mapOf(new Pair("code", 0), new Pair("message", "success")));
                        // The Dart stream is ended only if a channel was registered for this id.
                        // The entry is removed either way, and removing an absent id changes
                        // nothing.
                        StreamEventChannel streamEventChannel = downloadManager.betterEvents.get(id);
                        if (streamEventChannel != null) {
                            streamEventChannel.endOfStream();
                            downloadManager.betterEvents.remove(id);
                            return;
                        } else {
                            downloadManager.betterEvents.remove(id);
                            return;
                        }
                    }
                    break;
                case 1671767583:
                    if (method.equals("dispose")) {
                        AliyunDownloader downloader = downloadManager.downloader;
                        if (downloader == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("downloader");
                            throw null;
                        }
                        // Cancels the current task instead of destroying the downloader as stop
                        // does.
                        downloader.cancelTask();
                        String id = methodCall.argument("id");
                        if (id == null) {
                            id = "main";
                        }
                        result.success(MapsKt.mapOf(new Pair("code", 0), new Pair("message", "success")));
                        StreamEventChannel streamEventChannel = downloadManager.betterEvents.get(id);
                        if (streamEventChannel != null) {
                            streamEventChannel.endOfStream();
                            downloadManager.betterEvents.remove(id);
                            return;
                        } else {
                            downloadManager.betterEvents.remove(id);
                            return;
                        }
                    }
                    break;
            }
        }
        // Reached for a null method name, an unknown name, or a name whose hash matches but equals
        // fails.
        result.notImplemented();
    }

    /**
     * Must run before Dart calls the channel. The handler keeps this manager and the engine for
     * later event channels.
     */
    public final void configureDownload(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        this.downloadMethod = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.aliyun.download");
        this.downloadMethod.setMethodCallHandler(new DelegatingMethodCallHandler(this, flutterEngine, 0));
    }
}
