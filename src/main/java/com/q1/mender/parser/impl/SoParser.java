/*
 * Extracts native library entries from a patch zip into the so patch directory for a channel and
 * version, and returns the path of the jni folder inside it. parse prepares the directory and
 * hands the zip to parseInternal. That method copies each entry whose name contains jni, keeping
 * its relative path. It skips any entry whose resolved location would leave the directory.
 */
package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.mender.parser.IParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.common.util.ObjectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoParser implements IParser {
    @Override
    public String parse(Context context, File patchFile, String channelId, String version) {
        // 获取补丁包存放路径
        File dir = MenderFileUtils.getSoPatchDirectory(context, channelId, version);
        MenderFileUtils.createDirIfNotExist(dir);

        // 解析补丁包到 存放路径, 解压失败时返回 null
        if (!parseInternal(patchFile, dir)) {
            return null;
        }

        // 拼接so补丁包的位置 dir/jni
        File jni = new File(dir, "jni");
        // The returned path is always dir/jni, whatever the entry names were, and it is returned
        // even when no entry matched.
        return jni.getAbsolutePath();
    }

    protected boolean parseInternal(File patchFile, File dir) {
        ZipFile zipFile = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            zipFile = new ZipFile(patchFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // 遍历所有文件节点  找到名称包含 jni 的
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // contains matches jni anywhere in the name, so lib/jni/a.so is also extracted, to
                // dir/lib/jni/a.so.
                if (name.contains("jni")) {
                    // xxxx/jni/**.so
                    File file = new File(dir, name);
                    // Names such as jni/../../x.so resolve outside dir and are skipped rather than
                    // written.
                    if (!isInsideDirectory(dir, file)) {
                        LogUtils.e("invalid patch entry name: " + name);
                        continue;
                    }
                    if (entry.isDirectory()) {
                        MenderFileUtils.createDirIfNotExist(file);
                        continue;
                    }
                    is = zipFile.getInputStream(entry);
                    MenderFileUtils.createFileIfNotExist(file);
                    fos = new FileOutputStream(file);
                    MenderFileUtils.writeOutputStreamByIs(is, fos);
                    // Streams are closed after each entry so only one pair is open at a time; the
                    // finally block covers an entry that threw mid-copy.
                    ObjectUtils.closeQuietly(is);
                    ObjectUtils.closeQuietly(fos);
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("res parser exception:" + e.getMessage());
            return false;
        } finally {
            ObjectUtils.closeQuietly(zipFile);
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(fos);
        }
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // The trailing separator stops a sibling such as /data/so2 from passing for /data/so, and
        // dir itself does not pass.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
