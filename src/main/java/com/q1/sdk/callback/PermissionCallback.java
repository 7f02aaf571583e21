package com.q1.sdk.callback;

/**
 * The outcome of a request for one permission.
 */
public interface PermissionCallback {

    void onResult(boolean granted);
}
