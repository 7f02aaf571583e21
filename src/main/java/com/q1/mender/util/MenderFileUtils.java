/*
 * Lays out the mender's folders under the app's files directory and moves data between streams and
 * files. getMenderCacheDir creates files/mender on each call. Objects are stored with Java
 * serialization. The file and object helpers log their failures through LogUtils and return null
 * or nothing instead of throwing; only the two stream helpers pass IOException on.
 */
package com.q1.mender.util;

import android.content.Context;

import com.q1.common.util.FileUtils;
import com.q1.common.util.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Folders and file helpers of the mender.
 */
public class MenderFileUtils {

    // 补丁缓存根目录: files/mender
    public static File getMenderCacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "mender");
        createDirIfNotExist(dir);
        return dir;
    }

    // so 补丁目录: files/mender/so/{channelId}/{version}
    public static File getSoPatchDirectory(Context context, String channelId, String version) {
        // Channel 1 with version 2.0 gives files/mender/so/1/2.0. Only files/mender is created
        // here; the three levels below it are only named, so callers must create them, for example
        // with createDirIfNotExist.
        return new File(new File(new File(getMenderCacheDir(context), "so"), channelId), version);
    }

    /**
     * Makes the parent folders and the empty file when missing.
     */
    public static void createFileIfNotExist(File file) {
        try {
            FileUtils.createFileIfNotExists(file.getPath());
        } catch (IOException e) {
            LogUtils.e("create file failed: " + file + ", " + e.getMessage());
        }
    }

    public static void createDirIfNotExist(File dir) {
        if (dir != null && !dir.exists()) {
            // mkdirs also creates any missing parent folders. A null dir is skipped.
            dir.mkdirs();
        }
    }

    /**
     * The object serialized in the file, or null when the file is empty or can't be read.
     */
    public static Object readObjectFromFile(File file) {
        // A missing file also has length 0. Returning early avoids the EOFException that
        // ObjectInputStream's constructor throws when no stream header is present.
        if (file == null || file.length() == 0) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            return ois.readObject();
        } catch (Exception e) {
            LogUtils.e("read object failed: " + e.getMessage());
            return null;
        } finally {
            ObjectUtils.closeQuietly(ois);
        }
    }

    public static void writeObject2File(Object object, File file) {
        ObjectOutputStream oos = null;
        try {
            // FileOutputStream truncates the file, so the new object replaces whatever the file
            // held.
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(object);
        } catch (IOException e) {
            LogUtils.e("write object failed: " + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(oos);
        }
    }

    public static void writeOutputStreamByIs(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = is.read(buffer)) != -1) {
            // Only count bytes are written, because the last read may fill only part of the
            // buffer. Neither stream is closed here; closing them is left to the caller.
            os.write(buffer, 0, count);
        }
        os.flush();
    }

    public static String readStringFromIs(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeOutputStreamByIs(is, bos);
        // The bytes are always decoded as UTF-8, whatever the platform's default charset is.
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }
}
