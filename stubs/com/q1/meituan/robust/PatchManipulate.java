/*
 * Stand-in for the hot-fix framework's patch source (the framework is not served): the framework
 * asks it for the patches to load, checks each, and makes sure its file is there.
 */
package com.q1.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {

    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}
