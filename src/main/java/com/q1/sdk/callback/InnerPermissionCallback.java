package com.q1.sdk.callback;

import java.util.List;

/**
 * The outcome of a request for several permissions.
 */
public interface InnerPermissionCallback {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
