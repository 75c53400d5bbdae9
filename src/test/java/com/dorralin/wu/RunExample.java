/*
 * Runs the app's whole upload and download flow on files the user names and prints every reply and
 * event instead of asserting. It uploads the files into bucket "example" under the prefix
 * "example/", collects the object names from the success events and downloads those names into the
 * chosen folder. Nothing fails when an event never comes; the wait just ends after ten seconds.
 */
package com.dorralin.wu;

import com.google.gson.Gson;

import io.flutter.plugin.common.BinaryMessenger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The README's run: does Dart's part on the user's files (-Dfiles=a,b) against the OSS stand-in,
 * uploading them and downloading them back into -Dfolder (target/downloads by default).
 */
public class RunExample extends AppTestBase {
    @Test
    public void uploadAndDownloadTheGivenFiles() throws Exception {
        List<String> files = new ArrayList<>();
        // Empty names are skipped, so without -Dfiles the list is empty and only the upload
        // completion event is awaited.
        for (String name : System.getProperty("files", "").split(",")) {
            if (!name.isEmpty()) {
                files.add(new File(name).getAbsolutePath());
            }
        }
        String folderPath = new File(System.getProperty("folder", "target/downloads")).getAbsolutePath();
        // The bucket is just a folder under ossRoot; UploadTest shows that a bucket without a
        // folder is refused with code 3.
        new File(ossRoot, "example").mkdir();
        System.out.println("OSS stand-in at " + server.endpoint());

        // Both managers keep their event channels in one map, so each needs an id of its own.
        System.out.println("upload init: " + call("com.aliyun.upload", "init", "id", "up"));
        System.out.println("download init: " + call("com.aliyun.download", "init", "id", "down"));
        // Listening only after init, because the messenger's listen throws for a channel that has
        // no stream handler yet.
        BinaryMessenger.Listener uploads = dart.listen("com.aliyun.upload.events.up");
        BinaryMessenger.Listener downloads = dart.listen("com.aliyun.download.events.down");

        String ossInfo = "{\"accessKeyId\":\"example-id\",\"accessKeySecret\":\"example-secret\",\"securityToken\":\"example-token\"}";
        System.out.println("upload initOSSClient: " + call("com.aliyun.upload", "initOSSClient", "id", "up", "ossInfo", ossInfo,
                "urls", new Gson().toJson(files), "bucketName", "example", "preName", "example/"));
        // One success event per file plus the completion event; a failure stops the run early, and
        // then this wait runs until it times out.
        await(uploads, files.size() + 1);
        List<String> keys = new ArrayList<>();
        for (Object event : uploads.events) {
            System.out.println("upload event: " + event);
            // Only code 1 events carry an object name; the completion and failure events are
            // skipped.
            if (Integer.valueOf(1).equals(((Map<?, ?>) event).get("code"))) {
                keys.add((String) ((Map<?, ?>) event).get("data"));
            }
        }

        System.out.println("download initOSSClient: " + call("com.aliyun.download", "initOSSClient", "id", "down",
                "urls", new Gson().toJson(keys), "bucketName", "example", "folderPath", folderPath));
        // One event is awaited per key; a failed download stops the rest, and the wait then times
        // out.
        await(downloads, keys.size());
        for (Object event : downloads.events) {
            System.out.println("download event: " + event);
        }
    }
}
