/*
 * Drives the download channel through the messenger the way Dart would, against a local OSS server
 * that serves files kept under ossRoot. Each test calls init for an id, listens on that id's event
 * channel, calls initOSSClient and then runs the main looper until the posted events arrive. The
 * tests check the saved bytes, the order of the per-key events, that a failing key stops the keys
 * after it, and that stop and dispose each send their own event and end the stream.
 */
package com.dorralin.wu;

import io.flutter.plugin.common.BinaryMessenger;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DownloadTest extends AppTestBase {
    private static final String DOWNLOAD = "com.aliyun.download";

    /**
     * Writes the object straight to disk: key "up/a.txt" in bucket "bucket" becomes
     * ossRoot/bucket/up/a.txt, with its parent folders made first.
     */
    private File putObject(String key, byte[] bytes) throws Exception {
        File object = new File(ossRoot, "bucket/" + key);
        object.getParentFile().mkdirs();
        return Files.write(object.toPath(), bytes).toFile();
    }

    @Test
    public void downloadsEachKeyIntoTheFolderAndReportsEachPath() throws Exception {
        File first = putObject("up/a.txt", "first".getBytes());
        // Raw bytes rather than text, compared byte for byte with the downloaded copy below.
        File second = putObject("b.bin", new byte[] {0, 1, 2, (byte) 255});
        File downloads = new File(folder.getRoot(), "downloads");
        BinaryMessenger.Listener events = init(DOWNLOAD, "job");

        // "urls" is a JSON list held in a string; the call answers "start" at once, and the files
        // arrive later as events.
        assertEquals(reply(0, "start"), call(DOWNLOAD, "initOSSClient", "id", "job", "urls", "[\"up/a.txt\",\"b.bin\"]", "bucketName", "bucket", "folderPath", downloads.getPath()).result);
        await(events, 2);

        // Both files land directly in downloads, with the "up/" prefix of the first key dropped.
        File savedFirst = new File(downloads, "a.txt");
        File savedSecond = new File(downloads, "b.bin");
        assertEquals(Arrays.asList(event(1, savedFirst.getPath(), "download success"), event(1, savedSecond.getPath(), "download success")), events.events);
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(savedFirst.toPath()));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(savedSecond.toPath()));
    }

    @Test
    public void aMissingKeyFailsStopPausesAndDisposeCancels() throws Exception {
        putObject("a.txt", "first".getBytes());
        BinaryMessenger.Listener events = init(DOWNLOAD, "errors");
        call(DOWNLOAD, "initOSSClient", "id", "errors", "urls", "[\"missing.txt\",\"a.txt\"]", "bucketName", "bucket", "folderPath", folder.getRoot().getPath());
        await(events, 1);
        Map<?, ?> failed = (Map<?, ?>) events.events.get(0);
        // Code 4 marks a download failure, with the server's error code as its data.
        assertEquals(4, failed.get("code"));
        assertEquals("NoSuchKey", failed.get("data"));
        // The key after the missing one is never fetched.
        // A second event, had one come, would come within a second.
        await(events, 2, 1_000);
        // Only the failure arrives: a.txt is never fetched, and downloads send no completion
        // event.
        assertEquals(1, events.events.size());

        // Cleared so that the next check sees only what stop sends; that event is already there
        // when call returns, because the test runs on the main thread, where runOnUiThread runs at
        // once.
        events.events.clear();
        assertEquals(reply(0, "success"), call(DOWNLOAD, "stop", "id", "errors").result);
        assertEquals(Collections.singletonList(event(2, null, "download pause")), events.events);
        assertTrue(events.ended);

        // After "stop" the next initOSSClient downloads again, with a new client.
        BinaryMessenger.Listener again = init(DOWNLOAD, "again");
        call(DOWNLOAD, "initOSSClient", "id", "again", "urls", "[\"a.txt\"]", "bucketName", "bucket", "folderPath", folder.getRoot().getPath());
        await(again, 1);
        assertEquals(1, ((Map<?, ?>) again.events.get(0)).get("code"));

        again.events.clear();
        assertEquals(reply(0, "success"), call(DOWNLOAD, "dispose", "id", "again").result);
        // dispose sends code 3, where stop sent 2, and it also ends the stream.
        assertEquals(Collections.singletonList(event(3, null, "cancel download")), again.events);
        assertTrue(again.ended);
    }
}
