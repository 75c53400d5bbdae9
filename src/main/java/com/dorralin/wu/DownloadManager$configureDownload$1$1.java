/*
 * Turns downloader callbacks into event messages through the manager's sendEventMessage function,
 * tagged with the download id the manager holds when the callback fires. The status codes are 1
 * for a completed download with its file path, 4 for a failure with the error description, 3 for a
 * cancel and 2 for a pause. Cancel and pause carry no payload.
 */
package com.dorralin.wu;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadManager$configureDownload$1$1 implements AliyunDownloaderDelegate {
    final DownloadManager manager;

    public DownloadManager$configureDownload$1$1(DownloadManager downloadManager) {
        this.manager = downloadManager;
    }

    @Override
    public void onDownloadCompleted(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.manager.sendEventMessage.invoke(this.manager.currentDownloadId, 1, filePath, "download success");
    }

    @Override
    public void onDownloadFailed(String errorDes, String message) {
        Intrinsics.checkNotNullParameter(errorDes, "errorDes");
        this.manager.sendEventMessage.invoke(this.manager.currentDownloadId, 4, errorDes, message);
    }

    @Override
    public void onCancel() {
        this.manager.sendEventMessage.invoke(this.manager.currentDownloadId, 3, null, "cancel download");
    }

    @Override
    public void onPauseDownload() {
        this.manager.sendEventMessage.invoke(this.manager.currentDownloadId, 2, null, "download pause");
    }
}
