/*
 * Base for pulling one named entry out of a patch zip into a per-channel, per-version directory.
 * Subclasses supply the directory and the entry name. parse builds the destination file from them,
 * and parseInternal copies the entry there. It returns the file's absolute path, or null when the
 * entry is missing or reading fails.
 */
package com.q1.mender.parser.impl;

import android.content.Context;
import android.util.Log;

import com.q1.mender.parser.IParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.common.util.ObjectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class BaseParser implements IParser {

    protected abstract File getPatchDirectory(Context context, String channelId, String version);

    protected abstract String getPatchName();

    @Override
    public String parse(Context context, File patchFile, String channelId, String version) {
        File destFile = getDestFile(context, channelId, version);
        return parseInternal(patchFile, destFile, getPatchName());
    }

    /**
     * The destination file is created before extraction, so it can remain as an empty file when
     * parseInternal returns null.
     */
    protected File getDestFile(Context context, String channelId, String version) {
        File patchDirectory = getPatchDirectory(context, channelId, version);
        String resName = getPatchName();
        File destFile = new File(patchDirectory, resName);
        MenderFileUtils.createFileIfNotExist(destFile);
        return destFile;
    }

    protected String parseInternal(File patchFile, File destFile, String resName) {
        ZipFile zipFile = null;
        InputStream is = null;
        FileOutputStream fos = null;
        String result = null;
        try {
            zipFile = new ZipFile(patchFile);
            // resName is both the entry looked up in the zip and, through getDestFile, the file
            // name on disk.
            ZipEntry target = zipFile.getEntry(resName);
            if (target == null) {
                LogUtils.e( "patch meta entry not found");
                return null;
            }
            is = zipFile.getInputStream(target);
            fos = new FileOutputStream(destFile);
            MenderFileUtils.writeOutputStreamByIs(is, fos);
            result = destFile.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("res parser exception:" + e.getMessage());
        } finally {
            if (zipFile != null) {
                ObjectUtils.closeQuietly(zipFile);
            } else {
                // zipFile is null here only when opening the archive threw, so this logs that the
                // file could not be opened as a zip.
                Log.e("Mender_Parser", "BaseParser, parseInternal(), zipFile==null");
            }
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(fos);
        }
        return result;
    }
}
