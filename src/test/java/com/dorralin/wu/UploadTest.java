/*
 * Drives the upload channel the way Dart would and checks what reaches the local OSS store under
 * ossRoot. One test uploads two files and compares the stored bytes and the three events. The
 * other works through, in order, an ossInfo that is not JSON, a "urls" that is not a JSON list, a
 * missing local file, an unknown bucket, and dispose.
 */
package com.dorralin.wu;

import com.google.gson.Gson;

import io.flutter.plugin.common.BinaryMessenger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UploadTest extends AppTestBase {
    private static final String UPLOAD = "com.aliyun.upload";
    private static final String OSS_INFO = "{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"token\",\"expiration\":\"2030-01-01T00:00:00Z\"}";

    /**
     * Every upload uses the prefix "up/", so a.txt is stored as up/a.txt.
     */
    private Object upload(String id, String ossInfo, String urls, String bucket) {
        return call(UPLOAD, "initOSSClient", "id", id, "ossInfo", ossInfo, "urls", urls, "bucketName", bucket, "preName", "up/").result;
    }

    private String urls(File... files) {
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        // Gson turns the paths into the JSON list string that "urls" takes.
        return new Gson().toJson(paths);
    }

    @Test
    public void uploadsEachFileAndReportsEachObjectThenTheEnd() throws Exception {
        // The bucket exists only as a folder; "nobucket" below has no folder and is refused by the
        // server.
        new File(ossRoot, "bucket").mkdir();
        File a = folder.newFile("a.txt");
        File b = folder.newFile("b.bin");
        Files.write(a.toPath(), "first".getBytes());
        Files.write(b.toPath(), new byte[] {0, 1, 2, (byte) 255});
        BinaryMessenger.Listener events = init(UPLOAD, "job");

        assertEquals(reply(0, "start"), upload("job", OSS_INFO, urls(a, b), "bucket"));
        await(events, 3);

        // The completion event has code 0 and empty data, not the null data of the download's
        // pause event.
        assertEquals(Arrays.asList(event(1, "up/a.txt", "upload success"), event(1, "up/b.bin", "upload success"), event(0, "", "upload completed")), events.events);
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(ossRoot, "bucket/up/a.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(ossRoot, "bucket/up/b.bin").toPath()));
    }

    @Test
    public void badInputAndFailuresGiveTheirCodesAndDisposeEndsTheStream() throws Exception {
        new File(ossRoot, "bucket").mkdir();
        File a = folder.newFile("a.txt");
        Files.write(a.toPath(), "first".getBytes());
        BinaryMessenger.Listener events = init(UPLOAD, "errors");

        // A bad ossInfo is refused in the reply itself with code 1 and sends no event, so the list
        // is still empty for the next check.
        assertEquals(reply(1, "init oss error"), upload("errors", "not json", urls(a), "bucket"));

        // A "urls" that is not a JSON list uploads nothing.
        upload("errors", OSS_INFO, "a.txt", "bucket");
        assertEquals(Collections.singletonList(event(0, "", "upload completed")), events.events);

        // The missing file is first, so the second file is never sent.
        events.events.clear();
        upload("errors", OSS_INFO, urls(new File(folder.getRoot(), "missing.txt"), a), "bucket");
        await(events, 1);
        // A second event, had one come, would come within a second.
        await(events, 2, 1_000);
        assertEquals(Collections.singletonList(event(2, "", "upload failed")), events.events);
        assertFalse(new File(ossRoot, "bucket/up/a.txt").exists());

        events.events.clear();
        upload("errors", OSS_INFO, urls(a), "nobucket");
        await(events, 1);
        // Code 3 marks the server's refusal, where the missing local file above gave 2.
        assertEquals(Collections.singletonList(event(3, "", "upload failed")), events.events);

        // dispose is called without an id and still ends the stream that init opened for "errors".
        assertEquals(reply(0, "success"), call(UPLOAD, "dispose").result);
        assertTrue(events.ended);
    }
}
