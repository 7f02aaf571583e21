/*
 * Supplies Robust with a single locally stored patch and checks that it was signed with the app's
 * own certificate before loading. fetchPatchList builds the Patch entry from the fixed patch path.
 * verifyPatch opens the same path as a verifying jar and reads every file entry so its digest is
 * checked. It then matches each entry's certificates against the installed package's signatures
 * through signedBy. ensurePatchExist always reports true, so the file's presence is checked only
 * in fetchPatchList.
 */
package com.q1.mender.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.q1.meituan.robust.Patch;
import com.q1.meituan.robust.PatchManipulate;
import com.q1.meituan.robust.RobustApkHashUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 向 Robust 提供本地补丁文件
 */

public class PatchManipulateImp extends PatchManipulate {

    private static final String TAG = "Mender_Patch";
    // 补丁存放位置的路径
    private String patchPath;

    public PatchManipulateImp(String patchPath) {
        this.patchPath = patchPath;
    }

    /**
     * Copies in 1024-byte chunks; a missing source throws RuntimeException, and missing parent
     * directories of the target are created first.
     */
    public void copy(String inputFile, String outputFile) throws IOException {
        File in = new File(inputFile);
        if (!in.exists()) {
            throw new RuntimeException("source patch does not exist ");
        }
        File out = new File(outputFile);
        if (!out.getParentFile().exists()) {
            out.getParentFile().mkdirs();
        }
        InputStream fis = new FileInputStream(in);
        try {
            OutputStream fos = new FileOutputStream(out);
            try {
                byte[] buf = new byte[1024];
                int i = 0;
                while ((i = fis.read(buf)) > 0) {
                    fos.write(buf, 0, i);
                }
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }

    @Override
    protected boolean ensurePatchExist(Patch patch) {
        return true;
    }

    @Override
    protected List<Patch> fetchPatchList(Context context) {

        Log.w("robust", "robustApkHash :" + RobustApkHashUtils.readRobustApkHash(context));
        Patch patch = new Patch();
        patch.setName("q1sdk_patch");

        Log.w(TAG, "补丁存放位置的path :" + patchPath);
        // Drops the last four characters, so /sdcard/p/patch.jar gives /sdcard/p/patch; a path
        // shorter than four characters makes substring throw before the existence check.
        Log.w(TAG, "path.length() - 4) :" + patchPath.substring(0, patchPath.length() - 4));

        // 新的补丁文件路径
        patch.setLocalPath(patchPath.substring(0, patchPath.length() - 4));

        File patchFile = new File(patchPath);
        if (!patchFile.exists()) {
            Log.w(TAG, "补丁文件不存在");
            // Returns null, not an empty list, when the file is missing.
            return null;
        }

        patch.setPatchesInfoImplClassFullName("com.q1.sdk.patch.PatchesInfoImpl");

        List<Patch> patches = new ArrayList<>();
        patches.add(patch);

        Log.w(TAG, "已经构建补丁文件并返回");

        return patches;
    }

    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        // 补丁的每个条目都须由 app 自己的证书签名, 否则不加载
        try (JarFile jar = new JarFile(patchPath, true)) {
            // GET_SIGNATURES yields the certificates the installed package was signed with, which
            // signedBy compares byte for byte.
            Signature[] appSigns = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            boolean signed = false;
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Directories carry no data and META-INF holds the signature files themselves, so
                // neither is checked.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // 条目读完才校验摘要, 被改过的条目在这里抛出 SecurityException
                try (InputStream is = jar.getInputStream(entry)) {
                    MenderFileUtils.writeOutputStreamByIs(is, new ByteArrayOutputStream());
                }
                // JarEntry certificates are filled in only after the entry has been read to the
                // end; an unsigned entry gives null and fails here.
                if (!signedBy(entry.getCertificates(), appSigns)) {
                    Log.w(TAG, "补丁条目未由 app 证书签名: " + entry.getName());
                    return false;
                }
                signed = true;
            }
            // signed stays false when the archive has no file entries outside META-INF, so an
            // archive with nothing to load is rejected.
            return signed;
        } catch (Exception e) {
            // Any failure, including a missing file, a digest mismatch or an unknown package,
            // rejects the patch.
            Log.w(TAG, "补丁校验失败: " + e);
            return false;
        }
    }

    /**
     * True when the encoded bytes of any entry certificate equal any of the app's signatures; null
     * on either side means unsigned and yields false.
     */
    private static boolean signedBy(Certificate[] certs, Signature[] appSigns) throws CertificateEncodingException {
        if (certs == null || appSigns == null) {
            return false;
        }
        for (Certificate cert : certs) {
            for (Signature sign : appSigns) {
                if (Arrays.equals(cert.getEncoded(), sign.toByteArray())) {
                    return true;
                }
            }
        }
        return false;
    }
}
