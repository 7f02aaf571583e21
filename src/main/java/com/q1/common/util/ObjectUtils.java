/*
 * A single helper that closes any Closeable and swallows every exception close throws, which lets
 * finally blocks call it without a nested try.
 */
package com.q1.common.util;

import java.io.Closeable;

public class ObjectUtils {

    /**
     * Closes without throwing; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
