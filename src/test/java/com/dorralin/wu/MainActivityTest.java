/*
 * Checks that both channels answer a method they do not handle with notImplemented; "stop" counts
 * as unknown on the upload channel.
 */
package com.dorralin.wu;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {
    @Test
    public void bothChannelsAnswerAnUnknownMethodWithNotImplemented() {
        assertTrue(call("com.aliyun.download", "pause").notImplemented);
        assertTrue(call("com.aliyun.upload", "stop").notImplemented);
    }
}
