/*
 * Uploads local files to an OSS bucket with the caller's STS credentials, starting each upload
 * from the previous one's success callback so that only one runs at a time. initUploader builds
 * the client from the given OSSBasicInfo, clears the cancel flag and starts at index 0. upload
 * reports each stored object name and, after the last file, uploadCompleted. cancelUpload sets the
 * shared flag and cancels the task in flight, and sends the delegate nothing itself.
 */
package com.dorralin.wu;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Uploads local files one after another on the SDK's threads, each as preName plus the file's name.
 * The first failure stops the rest: type 2 when it happened on this side, 3 when the server refused.
 */
public final class AliyunUploader {
    private final Context context;
    private final AliyunUploaderDelegate delegate;
    private OSSAsyncTask<PutObjectResult> task;
    /**
     * Set by cancelUpload, so that the SDK's report of the cancel and any later callback are dropped.
     */
    private volatile boolean cancelled;

    public AliyunUploader(Context context, AliyunUploaderDelegate delegate) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.context = context;
        this.delegate = delegate;
    }

    public final void initUploader(OSSBasicInfo ossBasicInfo, List<String> files, String bucketName, String preName) {
        Intrinsics.checkNotNullParameter(ossBasicInfo, "ossBasicInfo");
        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(bucketName, "bucketName");
        Intrinsics.checkNotNullParameter(preName, "preName");
        // A new client is made on each call, so each run signs with the credentials it was given.
        OSSClient client = new OSSClient(this.context, OSSBasicInfoKt.getOssEndpoint(), new OSSStsTokenCredentialProvider(ossBasicInfo.getAccessKeyId(), ossBasicInfo.getAccessKeySecret(), ossBasicInfo.getSecurityToken()));
        this.cancelled = false;
        upload(client, files, 0, bucketName, preName);
    }

    private final void upload(final OSSClient client, final List<String> files, final int index, final String bucketName, final String preName) {
        // An empty list reaches this at once and reports uploadCompleted with nothing sent.
        if (index >= files.size()) {
            this.delegate.uploadCompleted();
            return;
        }
        String filePath = files.get(index);
        // preName is prepended as it is, with no separator: "up/" and /tmp/a.txt give "up/a.txt",
        // while "up" would give "upa.txt".
        final String objectName = preName + new File(filePath).getName();
        this.task = client.asyncPutObject(new PutObjectRequest(bucketName, objectName, filePath), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (!AliyunUploader.this.cancelled) {
                    AliyunUploader.this.delegate.uploadSuccess(objectName);
                    // Only a success moves on; after a failure the remaining files are not sent
                    // and uploadCompleted is never called.
                    AliyunUploader.this.upload(client, files, index + 1, bucketName, preName);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (!AliyunUploader.this.cancelled) {
                    // A ServiceException means the server answered with an error: an unknown
                    // bucket gives 3 in UploadTest, while a missing local file gives 2.
                    AliyunUploader.this.delegate.uploadFailed(serviceException != null ? 3 : 2);
                }
            }
        });
    }

    public final void cancelUpload() {
        // The flag stays set until the next initUploader clears it.
        this.cancelled = true;
        OSSAsyncTask<PutObjectResult> task = this.task;
        if (task != null) {
            task.cancel();
        }
    }
}
