/*
 * Keeps a process-wide record of installed patches and their load results in a PatchService. That
 * service is serialized to a hidden .menderInfo file in the mender cache directory. The first
 * getInstance call reads the object back, or starts a new PatchServiceImpl when nothing is read.
 * Queries go straight to the service. Changes to patch info call commit to rewrite the whole
 * object to the file, and uninstall also deletes the patch's files.
 */
package com.q1.mender.manager;

import android.content.Context;
import android.text.TextUtils;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;
import com.q1.mender.service.impl.PatchServiceImpl;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.common.util.FileUtils;

import java.io.File;
import java.util.Map;

public class PatchManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PatchManager sInstance;
    private Context mContext;
    PatchService mPatchService;

    /**
     * 管理补丁包啊
     */
    private PatchManager(Context context) {
        mContext = context;
        File menderCache = getMenderCacheFile(context);
        // When nothing is read back from the cache file, a new PatchServiceImpl takes its place.
        Object object = MenderFileUtils.readObjectFromFile(menderCache);
        if (object != null) {
            mPatchService = (PatchService) object;
        } else {
            mPatchService = new PatchServiceImpl();
        }
    }

    private void commit() {
        File cacheFile = getMenderCacheFile(mContext);
        MenderFileUtils.writeObject2File(mPatchService, cacheFile);
    }

    /**
     * Only the context of the first call is kept; later callers get the same instance whatever
     * context they pass.
     */
    public static PatchManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PatchManager.class) {
                if (sInstance == null) {
                    sInstance = new PatchManager(context);
                }
            }
        }

        return sInstance;
    }

    private File getMenderCacheFile(Context context) {
        File cacheDirectory = MenderFileUtils.getMenderCacheDir(context);
        File file = new File(cacheDirectory, ".menderInfo");
        MenderFileUtils.createFileIfNotExist(file);
        return file;
    }

    // 获取当前的补丁包信息
    public Map<String, PatchInfo> currentPatchInfo() {
        return mPatchService.currentPatchInfo();
    }

    // 获取补丁包的结果信息
    public PatchResult getLoadedPatchResult(String menderId) {
        return mPatchService.getPatchResult(menderId);
    }

    public PatchInfo getPatchInfo(String menderId) {
        return mPatchService.getPatchInfo(menderId);
    }

    /**
     * Unlike saveParsedPatchInfo this does not call commit, so the result reaches the cache file
     * only when a later call commits.
     */
    public void saveLoadedPatchResult(PatchResult result) {
        mPatchService.savePatchResult(result);
    }

    public void saveParsedPatchInfo(PatchInfo parsedPatch) {
        mPatchService.put(parsedPatch.getMenderId(), parsedPatch);
        commit();
    }

    public void uninstall(String menderId) {
        // 清除内存中的补丁包信息
        PatchInfo patchInfo = getPatchInfo(menderId);
        if (patchInfo == null) {
            return;
        }

        mPatchService.removePatchInfo(menderId);

        // 清除补丁包执行结果
        mPatchService.removePatchResult(menderId);

        // Records are committed before the files are deleted, so a failed delete still leaves the
        // patch gone from the saved state.
        commit();

        String basePatchDir = patchInfo.getBasePatchDir();
        if (TextUtils.isEmpty(basePatchDir)) {
            return;
        }
        // 清除补丁包文件
        File current = new File(basePatchDir);
        boolean success = FileUtils.deleteDir(current);
        LogUtils.d("uninstall " + menderId + ", result: " + success);
    }
}
