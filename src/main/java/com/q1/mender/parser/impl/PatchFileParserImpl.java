/*
 * Reads the patch's description from the JSON entry assets/package_info inside the patch zip and
 * maps it to a PatchInfo with Gson.
 */
package com.q1.mender.parser.impl;

import android.text.TextUtils;
import android.util.Log;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.parser.PatchFileParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ObjectUtils;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PatchFileParserImpl implements PatchFileParser {

    /**
     * Returns null when the entry is absent, when its text is empty, or when anything throws,
     * including malformed JSON; the stream and the zip are closed in every case.
     */
    @Override
    public PatchInfo parse(File patchFile) {
        ZipFile zipFile = null;
        InputStream is = null;
        PatchInfo info = null;
        try {
            zipFile = new ZipFile(patchFile);
            ZipEntry meta = zipFile.getEntry("assets/package_info");
            if (meta == null) {
                LogUtils.e("patch meta entry not found");
                return null;
            }
            is = zipFile.getInputStream(meta);
            String json = MenderFileUtils.readStringFromIs(is);
            Log.i("PatchFileParserImpl", "parse(), json: " + json);
            // Empty text is rejected before it reaches Gson.
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            info = GsonUtils.toBean(json, PatchInfo.class);
        } catch (Exception e) {
            LogUtils.e("parse exception:" + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(zipFile);
        }
        return info;
    }

}
