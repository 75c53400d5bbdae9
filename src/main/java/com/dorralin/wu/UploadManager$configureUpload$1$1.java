/*
 * Forwards uploader callbacks to the manager's sendEventMessage under its current upload id.
 * Success sends status 1 with the uploaded name and completion sends status 0. A failure sends its
 * type as the status.
 */
package com.dorralin.wu;

import kotlin.jvm.internal.Intrinsics;

public final class UploadManager$configureUpload$1$1 implements AliyunUploaderDelegate {
    final UploadManager manager;

    public UploadManager$configureUpload$1$1(UploadManager uploadManager) {
        this.manager = uploadManager;
    }

    @Override
    public void uploadSuccess(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.manager.sendEventMessage.invoke(this.manager.currentUploadId, 1, name, "upload success");
    }

    @Override
    public void uploadFailed(int type) {
        this.manager.sendEventMessage.invoke(this.manager.currentUploadId, type, "", "upload failed");
    }

    @Override
    public void uploadCompleted() {
        this.manager.sendEventMessage.invoke(this.manager.currentUploadId, 0, "", "upload completed");
    }
}
