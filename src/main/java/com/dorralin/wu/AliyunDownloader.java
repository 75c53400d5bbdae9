/*
 * Fetches OSS objects by key, without signing, into one local folder and reports each saved path
 * to the delegate. initOSSClient builds a client with empty STS values, clears the stopped flag
 * and starts download at index 0. Each later request is made from the previous one's onSuccess, so
 * one call works through its keys one at a time. cancelTask and destroy both go through stop and
 * differ only in which delegate method they call afterwards.
 */
package com.dorralin.wu;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Downloads objects one after another on the SDK's threads, unsigned, each into the folder under the
 * key's last path segment. The first failure stops the rest.
 */
public final class AliyunDownloader {
    private final Context context;
    private final AliyunDownloaderDelegate delegate;
    /**
     * Replaced by each new request, so stop cancels only the request in flight.
     */
    private OSSAsyncTask<GetObjectResult> task;
    /**
     * Set by cancelTask and destroy, so that the SDK's report of the cancel and any later callback
     * are dropped.
     */
    private volatile boolean stopped;

    public AliyunDownloader(Context context, AliyunDownloaderDelegate delegate) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.context = context;
        this.delegate = delegate;
    }

    public final void initOSSClient(List<String> keys, String bucketName, String folderPath) {
        Intrinsics.checkNotNullParameter(keys, "keys");
        Intrinsics.checkNotNullParameter(bucketName, "bucketName");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        // The requests are unsigned, so the provider is never asked.
        OSSClient client = new OSSClient(this.context, OSSBasicInfoKt.getOssEndpoint(), new OSSStsTokenCredentialProvider("", "", ""));
        // Cleared before the first request, so a run started after cancelTask or destroy reports
        // again.
        this.stopped = false;
        download(client, keys, 0, bucketName, new File(folderPath));
    }

    private final void download(final OSSClient client, final List<String> keys, final int index, final String bucketName, final File folder) {
        // Past the last key the chain just ends; unlike the uploader, no completion callback is
        // made, so an empty list gives no callback at all.
        if (index >= keys.size()) {
            return;
        }
        String key = keys.get(index);
        // Only the key's last segment names the file: "up/a.txt" is saved as folder/a.txt, and two
        // keys that end in the same name write the same file, the later one replacing the earlier.
        final File file = new File(folder, new File(key).getName());
        GetObjectRequest request = new GetObjectRequest(bucketName, key);
        request.setIsAuthorizationRequired(false);
        this.task = client.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                if (AliyunDownloader.this.stopped) {
                    return;
                }
                try {
                    // The folder is made only once a fetch has succeeded and the result of mkdirs
                    // is ignored; a folder that still can't be written shows up as an IOException
                    // from save.
                    folder.mkdirs();
                    AliyunDownloader.save(result.getObjectContent(), file);
                } catch (IOException e) {
                    AliyunDownloader.this.delegate.onDownloadFailed(e.getClass().getSimpleName(), e.getMessage());
                    return;
                }
                AliyunDownloader.this.delegate.onDownloadCompleted(file.getPath());
                // Starting the next key from here is what chains the downloads; an IOException
                // above returns first, so a failed save also stops the rest.
                AliyunDownloader.this.download(client, keys, index + 1, bucketName, folder);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (AliyunDownloader.this.stopped) {
                    return;
                }
                // The server's exception wins: a missing key gives its OSS error code (NoSuchKey
                // in DownloadTest), and otherwise the exception's class name is used as the code.
                Exception error = serviceException != null ? serviceException : clientException;
                String errorDes = serviceException != null ? serviceException.getErrorCode() : null;
                AliyunDownloader.this.delegate.onDownloadFailed(errorDes != null ? errorDes : error.getClass().getSimpleName(), error.getMessage());
            }
        });
    }

    private static final void save(InputStream input, File file) throws IOException {
        // Both the object's stream and the file are closed even when the copy fails partway.
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * The flag is set before cancel so that any callback the cancel fires already finds it set.
     */
    private final void stop() {
        this.stopped = true;
        OSSAsyncTask<GetObjectResult> task = this.task;
        if (task != null) {
            task.cancel();
        }
    }

    public final void cancelTask() {
        stop();
        // The delegate is told even when nothing was running.
        this.delegate.onCancel();
    }

    public final void destroy() {
        stop();
        this.delegate.onPauseDownload();
    }
}
