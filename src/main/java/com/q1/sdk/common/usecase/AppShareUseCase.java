/*
 * Template for sharing text to one app: subclasses give the package and the names of its friends
 * and zone activities, and share builds an explicit ACTION_SEND intent for the chosen one. The
 * outcome goes to an InnerCallback, either success with the target activity name or failure with
 * code -1 and the exception message.
 */
package com.q1.sdk.common.usecase;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.ThirdShareInfo;

/**
 * Shares through an installed app: the content is handed by Intent to that app's friends or
 * zone screen.
 */
public abstract class AppShareUseCase {

    protected abstract String getPackageName();

    protected abstract String getFriendsActivity();

    protected abstract String getZoneActivity();

    /**
     * Installation is tested by asking the PackageManager for the package's info;
     * NameNotFoundException means it is absent.
     */
    public boolean isAppInstalled() {
        try {
            Q1ContextWrapper.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doShareFriends(Activity activity, ThirdShareInfo info, InnerCallback<String> callback) {
        share(activity, info, getFriendsActivity(), callback);
    }

    public void doShareZone(Activity activity, ThirdShareInfo info, InnerCallback<String> callback) {
        share(activity, info, getZoneActivity(), callback);
    }

    private void share(Activity activity, ThirdShareInfo info, String target, InnerCallback<String> callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An explicit component sends the intent only to that activity; if it cannot be started,
        // startActivity throws and the catch below reports the failure.
        intent.setComponent(new ComponentName(getPackageName(), target));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        // Example: content "Join" with url "u" gives "Join u"; with a null or empty url only the
        // content is sent.
        String text = TextUtils.isEmpty(info.getUrl()) ? info.getContent() : info.getContent() + " " + info.getUrl();
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            callback.onFailure(-1, "share failed: " + e.getMessage());
            return;
        }
        // Success means only that startActivity returned without throwing, not that the user
        // finished the share.
        callback.onSuccess(target, "share started");
    }
}
