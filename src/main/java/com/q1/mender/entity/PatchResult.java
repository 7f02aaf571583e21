/*
 * A serializable record of a patch's mender id, whether loading it succeeded, and a message.
 * PatchServiceImpl keys saved results by getMenderId, so the id must be set before
 * savePatchResult. A later result with the same id replaces the earlier one.
 */
package com.q1.mender.entity;

import java.io.Serializable;

/**
 * The outcome of loading one patch.
 */
public class PatchResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menderId;
    private boolean success;
    private String message;

    public String getMenderId() {
        return menderId;
    }

    public void setMenderId(String menderId) {
        this.menderId = menderId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
