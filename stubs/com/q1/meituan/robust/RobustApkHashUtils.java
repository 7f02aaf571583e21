/*
 * Stand-in for the hot-fix framework's apk hash reader (the framework is not served): reads the
 * hash file that the framework's build step puts in the app's assets.
 */
package com.q1.meituan.robust;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class RobustApkHashUtils {

    private static final String HASH_FILE = "robust.apkhash";

    /**
     * The hash text, or "" when the app has no hash file.
     */
    public static String readRobustApkHash(Context context) {
        try (InputStream is = context.getAssets().open(HASH_FILE)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int count;
            while ((count = is.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            return bos.toString("UTF-8").trim();
        } catch (Exception e) {
            return "";
        }
    }
}
