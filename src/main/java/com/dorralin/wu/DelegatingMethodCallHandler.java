/*
 * Routes each Flutter method call on a channel to the static dispatch method of DownloadManager or
 * UploadManager, chosen by the kind given at construction. The target is cast to the manager type
 * that the kind implies, so a target of the other type fails on the first call. The engine is
 * passed along so the managers can open event channels on its messenger.
 */
package com.dorralin.wu;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class DelegatingMethodCallHandler implements MethodChannel.MethodCallHandler {

    // 0 routes calls to a DownloadManager, any other value to an UploadManager.
    public final int kind;

    /**
     * Manager that the calls go to. It must match kind, because it is cast without a check.
     */
    public final Object target;

    public final FlutterEngine flutterEngine;

    public DelegatingMethodCallHandler(Object target, FlutterEngine flutterEngine, int kind) {
        this.kind = kind;
        this.target = target;
        this.flutterEngine = flutterEngine;
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (this.kind) {
            case 0:
                DownloadManager.dispatchMethodCall((DownloadManager) this.target, this.flutterEngine, methodCall, result);
                return;
            default:
                UploadManager.dispatchMethodCall((UploadManager) this.target, this.flutterEngine, methodCall, result);
                return;
        }
    }
}
