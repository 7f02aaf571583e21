/*
 * Two HashMaps keyed by mender id hold the parsed PatchInfo and PatchResult objects. The class and
 * both value types are Serializable, so the whole service can be written out and read back as one
 * object. Putting an existing id replaces its entry, and looking up an unknown id returns null.
 */
package com.q1.mender.service.impl;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory PatchService; PatchManager serializes the whole object to .menderInfo.
 */
public class PatchServiceImpl implements PatchService, Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<String, PatchInfo> mPatchInfos = new HashMap<>();
    private final HashMap<String, PatchResult> mPatchResults = new HashMap<>();

    @Override
    public Map<String, PatchInfo> currentPatchInfo() {
        // This returns the live map, not a copy, so changes made through it change the service's
        // state.
        return mPatchInfos;
    }

    @Override
    public PatchInfo getPatchInfo(String menderId) {
        return mPatchInfos.get(menderId);
    }

    @Override
    public void put(String menderId, PatchInfo patchInfo) {
        mPatchInfos.put(menderId, patchInfo);
    }

    @Override
    public void removePatchInfo(String menderId) {
        mPatchInfos.remove(menderId);
    }

    @Override
    public PatchResult getPatchResult(String menderId) {
        return mPatchResults.get(menderId);
    }

    @Override
    public void savePatchResult(PatchResult result) {
        mPatchResults.put(result.getMenderId(), result);
    }

    @Override
    public void removePatchResult(String menderId) {
        mPatchResults.remove(menderId);
    }
}
