/*
 * Serves the "com.aliyun.upload" method channel with the same flow as DownloadManager. "init"
 * registers a per-id event channel in betterEvents and creates one AliyunUploader on the first
 * call. "initOSSClient" parses credentials and a URL list and starts the uploader. "dispose"
 * cancels the upload and closes the event channel. Uploader callbacks reach sendEventMessage
 * through UploadManager$configureUpload$1$1 under currentUploadId, which initOSSClient sets.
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

public final class UploadManager {
    /**
     * Event channels keyed by upload id. init adds them, and dispose ends and removes the one for
     * currentUploadId.
     */
    private final Map<String, StreamEventChannel> betterEvents;
    private final Context context;
    /**
     * Set by initOSSClient before the credentials are checked, so even a rejected call changes the
     * id that later callbacks use.
     */
    String currentUploadId = "";
    /**
     * Null until the first init. initOSSClient with valid credentials, and dispose, throw without
     * it.
     */
    private AliyunUploader uploader;
    private MethodChannel uploadMethod;
    /**
     * Guards creation so that only the first init builds an uploader.
     */
    private boolean initUpload = true;
    final Function4 sendEventMessage;

    public UploadManager(Context context, Map<String, StreamEventChannel> betterEvents, Function4 sendEventMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(betterEvents, "betterEvents");
        Intrinsics.checkNotNullParameter(sendEventMessage, "sendEventMessage");
        this.context = context;
        this.betterEvents = betterEvents;
        this.sendEventMessage = sendEventMessage;
    }

    /**
     * Entry point used by DelegatingMethodCallHandler with kind 1.
     */
    public static void dispatchMethodCall(UploadManager uploadManager, FlutterEngine flutterEngine, MethodCall methodCall, MethodChannel.Result result) {
        configureUpload$lambda$0(uploadManager, flutterEngine, methodCall, result);
    }

    private static final void configureUpload$lambda$0(UploadManager uploadManager, FlutterEngine flutterEngine, MethodCall methodCall, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(uploadManager, "this$0");
        Intrinsics.checkNotNullParameter(flutterEngine, "$flutterEngine");
        Intrinsics.checkNotNullParameter(methodCall, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        String method = methodCall.method;
        if (method != null) {
            switch (method.hashCode()) {
                case -211537782:
                    if (method.equals("initOSSClient")) {
                        String ossInfo = methodCall.argument("ossInfo");
                        // Credentials arrive as a JSON string. A missing argument is parsed as
                        // empty text and yields null.
                        OSSBasicInfo ossBasicInfo = OSSBasicInfoKt.toOSSBasicInfo(ossInfo == null ? "" : ossInfo);
                        String urls = methodCall.argument("urls");
                        List<String> yiCaiList = OSSBasicInfoKt.toYiCaiList(urls == null ? "" : urls);
                        String bucketName = methodCall.argument("bucketName");
                        if (bucketName == null) {
                            bucketName = "";
                        }
                        String preName = methodCall.argument("preName");
                        if (preName == null) {
                            preName = "";
                        }
                        String id = methodCall.argument("id");
                        uploadManager.currentUploadId = id != null ? id : "main";
                        // Bad or missing credentials get code 1 and return before the uploader is
                        // touched, so this reply comes even if init never ran.
                        if (ossBasicInfo == null) {
                            result.success(MapsKt.mapOf(new Pair("code", 1), new Pair("message", "init oss error")));
                            return;
                        }
                        // Without a prior "init", the next lines throw before any reply, so Dart
                        // sees the error and no "start".
                        AliyunUploader aliyunUploader = uploadManager.uploader;
                        if (aliyunUploader == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("uploader");
                            throw null;
                        }
                        // The reply "start" precedes the upload, and results arrive only as
                        // events.
                        result.success(MapsKt.mapOf(new Pair("code", 0), new Pair("message", "start")));
                        aliyunUploader.initUploader(ossBasicInfo, yiCaiList, bucketName, preName);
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
                            // The channel name is "com.aliyun.upload.events." plus the id, or plus
                            // "main" when the id is missing.
                            uploadManager.betterEvents.put(id, new StreamEventChannel(binaryMessenger, "com.aliyun.upload.events.".concat(id)));
                            if (uploadManager.initUpload) {
                                uploadManager.initUpload = false;
                                uploadManager.uploader = new AliyunUploader(uploadManager.context, new UploadManager$configureUpload$1$1(uploadManager));
                            }
                            result.success(MapsKt.mapOf(new Pair("code", 0), new Pair("message", "success")));
                            return;
                        } catch (Exception e) {
                            // Any exception comes back as code 1 in a normal reply.
                            result.success(MapsKt.mapOf(new Pair("code", 1), new Pair("message", "init error")));
                            return;
                        }
                    }
                    break;
                case 1671767583:
                    if (method.equals("dispose")) {
                        AliyunUploader aliyunUploader = uploadManager.uploader;
                        if (aliyunUploader == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("uploader");
                            throw null;
                        }
                        aliyunUploader.cancelUpload();
                        // Looks up by currentUploadId rather than an id argument. For example,
                        // after initOSSClient with id "u1" it ends and removes the "u1" channel.
                        StreamEventChannel streamEventChannel = uploadManager.betterEvents.get(uploadManager.currentUploadId);
                        if (streamEventChannel != null) {
                            streamEventChannel.endOfStream();
                        }
                        uploadManager.betterEvents.remove(uploadManager.currentUploadId);
                        result.success(MapsKt.mapOf(new Pair("code", 0), new Pair("message", "success")));
                        return;
                    }
                    break;
            }
        }
        // Reached for a null or unknown method name, including "stop", which only the download
        // channel handles.
        result.notImplemented();
    }

    /**
     * Call once the engine exists. The handler keeps this manager and the engine for the event
     * channels that init creates.
     */
    public final void configureUpload(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        this.uploadMethod = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.aliyun.upload");
        this.uploadMethod.setMethodCallHandler(new DelegatingMethodCallHandler(this, flutterEngine, 1));
    }
}
