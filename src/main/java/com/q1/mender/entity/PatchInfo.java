package com.q1.mender.entity;

import java.io.Serializable;

/**
 * A parsed patch, read by Gson from the patch's assets/package_info JSON.
 */
public class PatchInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menderId;
    // 补丁包解压后的根目录
    private String basePatchDir;

    public String getMenderId() {
        return menderId;
    }

    public void setMenderId(String menderId) {
        this.menderId = menderId;
    }

    public String getBasePatchDir() {
        return basePatchDir;
    }

    public void setBasePatchDir(String basePatchDir) {
        this.basePatchDir = basePatchDir;
    }
}
