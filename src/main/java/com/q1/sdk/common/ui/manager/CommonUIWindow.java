package com.q1.sdk.common.ui.manager;

/**
 * Ids of the SDK's windows.
 */
public enum CommonUIWindow {
    ThirdShareDialog,
    PrivacyPolicy,
    AgeTip,
    UpdateApk,
    WebView,
    ExitConfirm
}
