package com.q1.mender.manager;

import android.content.Context;
import android.util.Log;

import com.q1.meituan.robust.Patch;
import com.q1.meituan.robust.PatchManipulate;
import com.q1.meituan.robust.RobustApkHashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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

        String path = patchPath;
        Log.w(TAG, "补丁存放位置的path :" + path);
        Log.w(TAG, "path.length() - 4) :" + path.substring(0, path.length() - 4));

        // 新的补丁文件路径
        patch.setLocalPath(path.substring(0, path.length() - 4));

        File needFile = new File(path);
        if (!needFile.exists()) {
            Log.w(TAG, "补丁文件不存在");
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
        return true; // 先不用校验了
    }
}
