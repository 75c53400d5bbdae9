/*
 * Callbacks through which a downloader reports a finished file, a failure, a cancellation or a
 * pause to its owner.
 */
package com.dorralin.wu;

public interface AliyunDownloaderDelegate {
    public void onCancel();
    public void onDownloadCompleted(String filePath);
    public void onDownloadFailed(String errorDes, String message);
    public void onPauseDownload();
}
