/*
 * Callbacks an uploader uses to report each uploaded name, a failure by type, and the end of the
 * whole upload.
 */
package com.dorralin.wu;

public interface AliyunUploaderDelegate {
    public void uploadSuccess(String name);
    public void uploadFailed(int type);
    public void uploadCompleted();
}
